package com.belvotro.jaina.core;

import com.belvotro.jaina.constant.RequestType;
import com.belvotro.jaina.model.parser.BaseParser;

/**
 * Task 接口 <br/>
 */
public interface ITask {
    /**
     * 公共执行执行
     */
    public void execute();

    /**
     * 取消任务
     */
    public void cancel();

    /**
     * 设置请求的解析
     *
     * @param parser
     */
    public void setParser(BaseParser parser);

    /**
     * 设置请求的方式
     *
     * @param type
     */
    public void setRequestMethod(RequestType type);

}

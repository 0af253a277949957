/*
 * Turns a request id into a ready task. Each of the eight known ids gets a CommonTask carrying the
 * url, tag, handler and params, set to GET, with a CommonRespParser wrapped around an id-specific
 * parser that in turn wraps a BaseParser. Any other id returns null, so callers must check the
 * result.
 */
package com.belvotro.jaina;

import android.os.Handler;

import com.belvotro.jaina.constant.ReqCode;
import com.belvotro.jaina.constant.RequestType;
import com.belvotro.jaina.core.AppTask;
import com.belvotro.jaina.interfaces.ITaskFactory;
import com.belvotro.jaina.model.CommonTask;
import com.belvotro.jaina.model.parser.AdParser;
import com.belvotro.jaina.model.parser.AstroParser;
import com.belvotro.jaina.model.parser.BaseParser;
import com.belvotro.jaina.model.parser.BlogDataParser;
import com.belvotro.jaina.model.parser.BlogDetailParser;
import com.belvotro.jaina.model.parser.CategoryParser;
import com.belvotro.jaina.model.parser.CheckUpdateParser;
import com.belvotro.jaina.model.parser.CommonRespParser;
import com.belvotro.jaina.model.parser.SettingsParser;

import java.util.Map;

public class NewTaskFactory implements ITaskFactory{

	@Override
	public AppTask createTask(int taskId, String url, String tag,
			Map<String, String> params, Handler handler) {
		// Built before the switch so each case only adds its method and parser; the default case
		// discards it.
		AppTask task = new CommonTask(taskId, url, tag, handler, params);
		switch (taskId) {
		case ReqCode.REQ_NET_SIGININ:
			task.setRequestMethod(RequestType.GET);
			task.setParser(new CommonRespParser(new SettingsParser(
					new BaseParser())));
			break;

		case ReqCode.REQ_NET_BLOG_HOT:
			task.setRequestMethod(RequestType.GET);
			task.setParser(new CommonRespParser(
					new BlogDataParser(new BaseParser())));
			break;
			
		case ReqCode.REQ_NET_CATEGORY:
			task.setRequestMethod(RequestType.GET);
			task.setParser(new CommonRespParser(new CategoryParser( new BaseParser())));
			break;
		case ReqCode.REQ_NET_CONSTELLATION:
			task.setRequestMethod(RequestType.GET);
			task.setParser(new CommonRespParser(new AstroParser(new BaseParser())));
			break;
		case ReqCode.REQ_NET_AD:
			task.setRequestMethod(RequestType.GET);
			task.setParser(new CommonRespParser(new AdParser( new BaseParser())));
			break;
		// Uses the same parser chain as REQ_NET_BLOG_HOT, matching the identical path UrlGenerator
		// returns for both ids.
		case ReqCode.REQ_NET_WALLPAPER_LIST:
			task.setRequestMethod(RequestType.GET);
			task.setParser(new CommonRespParser(new BlogDataParser(new BaseParser())));
			break;
		case ReqCode.REQ_NET_BLOG_DETAIL:
			task.setRequestMethod(RequestType.GET);
			task.setParser(new CommonRespParser(new BlogDetailParser(new BaseParser())));
			break;
		case ReqCode.REQ_NET_UPDATE:
			task.setRequestMethod(RequestType.GET);
			task.setParser(new CommonRespParser(new CheckUpdateParser(new BaseParser())));
			break;
		default:
			task = null;
			break;
		}
		return task;
	}

}

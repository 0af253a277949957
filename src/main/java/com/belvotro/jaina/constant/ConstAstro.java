/*
 * Holds the twelve zodiac sign names as Chinese strings. The constants are named in English and
 * run in zodiac order from Aries to Pisces.
 */
package com.belvotro.jaina.constant;

/**
 * <p/>
 * Constellation Constants
 * </p>
 */
public interface ConstAstro {

    String ARIES = "白羊座";

    String TAURUS = "金牛座";

    String GEMINI = "双子座";

    String CANCER = "巨蟹座";

    String LEO = "狮子座";

    /**
     * 处女座
     */
    String VIRGO = "处女座";

    /**
     * 天秤座
     */
    String LIBRA = "天秤座";

    String SCORPIO = "天蝎座";

    String SAGITTARIUS = "射手座";

    String CAPRICORN = "摩羯座";

    String AQUARIUS = "水瓶座";

    String PISCES = "双鱼座";

}

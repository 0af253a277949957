// Stand-in for umeng's app exchange SDK (com.umeng.newxp), which can't be had here: it serves no
// recommended apps.
package com.umeng.newxp.controller;

public class ExchangeDataService {
}

package com.talvalio.live.test;

import android.app.Activity;

/**
 * 测试入口列表（旧版首页标题上的测试入口打开它）
 */
public class TestListActivity extends Activity {
}

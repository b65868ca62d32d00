package com.fendara.sdk.util;

/**
 * The SDK's one config, made on first use.
 */
public class JFConfigUtil {
	private static JFConfig config;

	public static synchronized JFConfig getConfig() {
		if (config == null) config = new JFConfig();
		return config;
	}

	public static class JFConfig {
		// 浮动图标靠边的秒数
		private int hideIconSec = 3;

		public int getHideIconSec() {
			return hideIconSec;
		}
	}
}

package com.pelnelor.sdk.push;

import cn.fendedex.assistant.R;

/**
 * The SDK's resources, as the host app defines them.
 */
public final class PushSDK_R {
	public static final class string {
		public static int permission_client() {
			return R.string.pushsdk_permission_client;
		}

		public static int permission_service() {
			return R.string.pushsdk_permission_service;
		}

		public static int sdk_app_domain() {
			return R.string.pushsdk_sdk_app_domain;
		}

		public static int action_tgxpush_daemon() {
			return R.string.pushsdk_action_tgxpush_daemon;
		}
	}
}

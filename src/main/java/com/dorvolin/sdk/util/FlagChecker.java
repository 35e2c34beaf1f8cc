package com.dorvolin.sdk.util;

/**
 * 功能开关操作类，通过开关指定部分代码开启或者关闭
 */

public class FlagChecker {
	/**
	 * 模块功能是否开启
	 * ay: 模块开启，nc: 模块禁用
	 * @return 是否开启
	 */
	public static boolean isFlagEnabled() {
		try{
			// The flag is fixed at "nc", so this always returns false.
			String flag = "nc";
			if ("ay".equals(flag)) { //如果flag是ay就开启功能
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}
}

package com.quamedex.dfhmsaas.utils.third;

/**	* discuz 编解码专用<br>
 */
public enum DiscuzAuthcodeMode {
	/**
	 * Declaration order fixes ordinal(): Encode is 0, Decode is 1.
	 */
	Encode,//编码
	Decode;//解码
}

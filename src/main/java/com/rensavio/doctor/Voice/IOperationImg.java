/*
 * Contract for something that can start, stop and report playing.
 */
package com.rensavio.doctor.Voice;

public interface IOperationImg {

	/**开始播放**/
	public void play();
	/**结束播放**/
	public void stop();
	/**判断状态**/
	public boolean isPlay();
}

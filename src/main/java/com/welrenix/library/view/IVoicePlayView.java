/*
 * Contract for a voice playback view bound to a URL and position, with start and stop states.
 */
package com.welrenix.library.view;

public interface IVoicePlayView
{
	public abstract void change2StartState();
	public abstract void bindData(String url, int position);

	public abstract void change2StopState();
}

/*
 * Single-method callback that hands a boolean flag to its implementer.
 */
package com.melvedex.social.control;

public interface AttendEventUpdate 
{
	public void isGoing(boolean button);
}

package com.priroro.game;

/**
 * Class which has all the permissions declared in Manifest.xml
 * 
 */
public final class Manifest 
{
	/**
	 * Lowercase nested name follows Android's generated Manifest.permission layout.
	 */
	public static final class permission
	{
		/**
		 *  Access to recieve push notifications <uses-permission />
		 */
		public static final String C2D_MESSAGE = "com.priroro.game.permission.C2D_MESSAGE";
	}


}

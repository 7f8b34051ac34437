/*
 * Holds a static device profile. init_device starts at perfect and downgrades it by screen pixel
 * count, API level, model name and memory, so these fields must be set before calling it.
 */
package game.fyy.core.logic;

import game.fyy.core.util.Config_Game;

public class Configuration {

	public static enum DeviceState{
		poor,good,perfect
	}
	public static DeviceState device_state=DeviceState.perfect;
	public static int screen_width=(int)Config_Game.StageWIDTH;
	public static int screen_height=(int)Config_Game.StageHEIGHT;
	public static int availableMem = 256;
	public static int APILevel = 14;
	public static String device_name="";
	public static boolean box2dDebug = false;
	public static int ABType=1;
	
	public static void init_device(){
		device_state = DeviceState.perfect;
		if(screen_width*screen_height<1280*720)
			device_state = DeviceState.good;
		if(APILevel < 16)
			device_state = DeviceState.good;
		if(screen_width*screen_height<800*480)
			device_state = DeviceState.good;
		if(device_name.equals("DROIDX") || device_name.equals("DROID X2") || device_name.equals("SCH-I679"))
			device_state = DeviceState.poor;
		// Later checks override earlier ones, so a device that matches this rule ends as poor even
		// after being marked good.
		if(availableMem < 256 && APILevel < 19 &&screen_width*screen_height<=720*540)
			device_state = DeviceState.poor;
		System.out.println(availableMem);
	}
}

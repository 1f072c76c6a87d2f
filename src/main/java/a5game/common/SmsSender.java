package a5game.common;

public class SmsSender {
	public static SmsSenderDelegate delegate;
	public static SmsSender instance;
	public static String[] smsContents = new String[]{
		"",
		"",
		"",
	};
	
	public static SmsSender sharedInstance(){
		if(instance == null){
			instance = new SmsSender();
		}
		return instance;
	}
	
	public void setDelegate(SmsSenderDelegate _dele){
		delegate = _dele;
	}
	
	
}

package a5game.common;

public class XActionEvent {

	private Object source;
	private int id;

	public XActionEvent(Object src) {
		source = src;
	}

	public XActionEvent(Object src,int _id) {
		source = src;
		id = _id;
	}
	
	public XActionEvent(int _id) {
		id = _id;
	}
	
	public Object getSource() {
		return source;
	}

	public int getId() {
		return id;
	}
	
}

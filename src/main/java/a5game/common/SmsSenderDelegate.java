package a5game.common;

public interface SmsSenderDelegate {
	public void smsProcess(boolean ok);
	public void smsCancel();
}

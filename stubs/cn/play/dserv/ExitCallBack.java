// Stand-in for China Telecom's CheckTool exit callback (cn.play.dserv), which no registry serves.
package cn.play.dserv;

public interface ExitCallBack {
    void exit();

    void cancel();
}

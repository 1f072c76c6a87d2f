/*
 * Receives the outcome of CheckTool's exit flow. cancel only logs, while exit finishes the owning
 * activity if it is not already finishing and then ends the whole process.
 */
package com.brivotor.lib.community;

import cn.play.dserv.ExitCallBack;

class CheckToolExitCallBack implements ExitCallBack{
    final CheckToolExitCmd owner;

    CheckToolExitCallBack(CheckToolExitCmd exitCmd){
        this.owner = exitCmd;
    }

    @Override
    public void cancel() {
    	android.util.Log.e("A5lib", "exitGame2");
    }

    @Override
    public void exit() {
    	
        // Reaches the activity through the command and then its community; finish is skipped when
        // the activity is already finishing.
        if(!owner.owner.activity.isFinishing()){
        	owner.owner.activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid()) ;
        System.exit(0);
    }

}

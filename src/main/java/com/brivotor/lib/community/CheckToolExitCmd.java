/*
 * Wraps CheckTool.exit as an A5Cmd. action runs it on the owning community's activity, with a
 * CheckToolExitCallBack that keeps this command as its owner.
 */
package com.brivotor.lib.community;

import cn.play.dserv.CheckTool;

import com.brivotor.lib.cmd.A5Cmd;

class CheckToolExitCmd implements A5Cmd{
    final CheckToolCommunity owner;

    CheckToolExitCmd(CheckToolCommunity community){
        this.owner = community;
    }

    @Override
    public void action(){
    	android.util.Log.e("A5lib", "enter exit");
        CheckTool.exit(owner.activity,new CheckToolExitCallBack(this));
    }

}

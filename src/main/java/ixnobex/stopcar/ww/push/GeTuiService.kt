/*
 * Receives push SDK callbacks and turns two of them into Message objects dispatched through App:
 * pass-through payloads go as what = 0, and a new client id as what = 1. Each pass-through message
 * is acknowledged with sendFeedbackMessage before its payload is read. Command results are routed
 * by action number to the set-tag or feedback handler, and these only log, as do the remaining
 * callbacks.
 */
package ixnobex.stopcar.ww.push

import ixnobex.stopcar.App
import android.content.Context
import android.os.Message
import android.util.Log
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.FeedbackCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage

class GeTuiService : GTIntentService() {
    companion object {
        /**
         * Shared by every instance and never reset, so the count keeps rising for the life of the
         * process.
         */
        private var receiveCount = 0 //静态计数变量，用于输出接收消息的次数
        private var logTag = "GetuiSdkDemo" //设置tag，用于展示个推的日志
    }

    override fun onReceiveServicePid(context: Context, pid: Int) {
        Log.d(logTag, "onReceiveServicePid -> " + pid)
    }

    //处理透传消息
    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        val appid = msg.appid
        val taskid = msg.taskId
        val messageid = msg.messageId
        val payload = msg.payload
        val pkg = msg.pkgName
        val cid = msg.clientId
        //第三方回执调用接口
        val result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001)
        Log.d(logTag, "call sendFeedbackMessage = " + if (result) "success" else "failed")
        Log.d(logTag, "onReceiveMessageData -> appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " +
                messageid + "\npkg = " + pkg + "\ncid = " + cid)
        if (payload == null) {
            Log.e(logTag, "receiver payload = null")
        } else {
            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            var data = String(payload)
            Log.d(logTag, "receiver payload = " + data)
            //测试消息为了观察接受次数
            if (data == "收到一条透传测试消息") {
                data = data + "-" + receiveCount
                receiveCount++
            }

            sendToHandler(data, 0)//将透传消息发给App
        }
        Log.d(logTag, "----------------------------------------------------------------------------------------------")
    }

    override fun onReceiveClientId(context: Context, clientid: String) {
        Log.e(logTag, "onReceiveClientId -> clientid = " + clientid)
        sendToHandler(clientid, 1)
    }

    override fun onReceiveOnlineState(context: Context, isOnline: Boolean) {
        Log.d(logTag, "onReceiveOnlineState -> " + if (isOnline) "online" else "offline")
    }

    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {
        Log.d(logTag, "onReceiveCommandResult -> " + cmdMessage)
        val action = cmdMessage.action
        // Action 10009 is cast to SetTagCmdMessage and 10006 to FeedbackCmdMessage. Any other
        // action is only logged above.
        if (action == 10009) {
            handleSetTagResult(cmdMessage as SetTagCmdMessage)
        } else if (action == 10006) {
            handleFeedbackResult(cmdMessage as FeedbackCmdMessage)
        }
    }

    private fun handleSetTagResult(setTagCmdMsg: SetTagCmdMessage) {
        val sn = setTagCmdMsg.sn
        val code = setTagCmdMsg.code

        var text = "设置标签失败, 未知异常"
        // Codes not listed here, such as 20007, keep the default unknown-error text, which is the
        // same text as 20005.
        when (Integer.valueOf(code)) {
            0 -> text = "设置标签成功"

            20001 -> text = "设置标签失败, tag数量过大, 最大不能超过200个"

            20002 -> text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次"

            20003 -> text = "设置标签失败, 标签重复"

            20004 -> text = "设置标签失败, 服务未初始化成功"

            20005 -> text = "设置标签失败, 未知异常"

            20006 -> text = "设置标签失败, tag 为空"

            20008 -> text = "还未登陆成功"

            20009 -> text = "该应用已经在黑名单中,请联系售后支持!"

            20010 -> text = "已存 tag 超过限制"

            else -> {
            }
        }

        Log.d(logTag, "settag result sn = $sn, code = $code, text = $text")
    }

    private fun handleFeedbackResult(feedbackCmdMsg: FeedbackCmdMessage) {
        val appid = feedbackCmdMsg.appid
        val taskid = feedbackCmdMsg.taskId
        val actionid = feedbackCmdMsg.actionId
        val result = feedbackCmdMsg.result
        val timestamp = feedbackCmdMsg.timeStamp
        val cid = feedbackCmdMsg.clientId

        Log.d(logTag, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp)
    }

    //发送数据给App处理
    private fun sendToHandler(obj: String, msgId: Int) {
        // The what field tells App which kind arrived (0 for a payload, 1 for a client id) and obj
        // carries the text, so App's handling must switch on what.
        val msg = Message.obtain()
        msg.what = msgId
        msg.obj = obj
        App.instance().dispatchMessage(msg)
    }
}

/*
 * Wraps an RxJava Observer for network calls that return a Dto. The constructor can show a
 * progress dialog and then runs onStart. onSubscribe keeps the Disposable so that cancelling the
 * dialog can stop the request. onNext hands each item to handleDto, and onError or onComplete
 * dismiss the dialog. handleDto passes a response whose state is 1 to the subclass's onSuccess.
 * Any other state shows the server message as a toast and, for a login-required message, opens
 * LoginActivity in a cleared task.
 */
package ixnobex.stopcar.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ixnobex.stopcar.act.account.LoginActivity;
import ixnobex.stopcar.ww.http.rx_retrofit.ApiErrorHelper;
import ixnobex.stopcar.http.rx_retrofit.bean.Dto;
import ixnobex.stopcar.util.DialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 描述：网络观察者的基类
 */

public abstract class BaseObserver<T extends Dto> implements Observer{



    private Dialog dialog;
    private Context context;

    /**
     * Set in onSubscribe and read by the dialog's cancel listener to dispose the running request.
     */
    private Disposable disposable;

    public BaseObserver(boolean isShowDialog){

        // Takes the activity currently on top as the context, so the dialog and any login redirect
        // attach to it.
        this(ActivityUtils.getTopActivity(),isShowDialog);

    }


    public BaseObserver(Context context, boolean isShowDialog) {
        this.context=context;
        //初始化dialog
        if(isShowDialog){
            dialog = DialogHelper.createProgressDialog(context);
            dialog.show();
            //dialog被取消时中断请求
            dialog.setOnCancelListener(dialogInterface -> {
                //设置取消回调
                if(!disposable.isDisposed()){
                    disposable.dispose();
                }
            });
        }
        // Runs after the dialog is shown, so a subclass overriding onStart sees it already open.
        onStart();
    }


    @Override
    public void onSubscribe(Disposable d) {
        this.disposable=d;
    }

    @Override
    public void onNext(Object o) {
        handleDto((T) o);
    }


    @Override
    public void onError(Throwable e) {
        dismissDialog();
        ToastUtils.showShort(ApiErrorHelper.handleException(e).getMessage());
        LogUtils.e("异常\n"+e);
    }

    @Override
    public void onComplete() {
        dismissDialog();
    }

    public void onStart(){

    };

    public void handleDto(T t){
        // 1 matches Dto.SUCCESS; e.g. state 0 with msg containing 请重新登录 toasts that text and then
        // restarts at LoginActivity.
        if(t.getState()== 1){
            onSuccess(t);
        }
        else{
            ToastUtils.showShort(t.getMsg());
            //如果是未登录的话，跳转到登录页面
            if(t.getMsg().contains("请登录")||t.getMsg().contains("请重新登录")){
                Intent intent=new Intent(context, LoginActivity.class);
                // NEW_TASK allows starting from a non-Activity context; CLEAR_TASK drops the back
                // stack so earlier screens are not returned to.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }
    }


    public abstract void onSuccess(T t);

    private void dismissDialog(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }

}

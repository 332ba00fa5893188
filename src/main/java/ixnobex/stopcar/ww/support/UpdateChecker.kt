/*
 * Handles an update-check response by showing a dialog with the first entry's version, time and
 * notes, and downloading and installing the package when it is confirmed. If app_force is 0, the
 * dialog can be dismissed by tapping outside it; otherwise it cannot. The package is saved under
 * the download directory with the version as its file name. If that file already exists, it is
 * installed right away. Otherwise RxDownload fetches it on the IO scheduler and shows progress on
 * the main thread. When the download completes, installation starts two seconds later through a
 * file provider.
 */
package ixnobex.stopcar.ww.support

import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.dialog.UpdateProgressDialog
import ixnobex.stopcar.ww.entry.UpdateBean
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.util.DialogHelper
import ixnobex.stopcar.util.StorageDirs
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import zlc.season.rxdownload2.RxDownload
import java.io.File
import java.util.concurrent.TimeUnit

class UpdateChecker(private val activity: BaseActivity, showDialog: Boolean) : BaseObserver<Dto<UpdateBean>>(showDialog) {
    override fun onSuccess(dto: Dto<UpdateBean>?) {
        // Needs a non-null dto whose dataList has at least one entry; otherwise this line throws.
        val msg = "" + dto!!.dataList[0].app_version + "\n" +
                "" + dto.dataList[0].app_time + "\n" +
                "" + dto.dataList[0].app_renew
        if (dto.dataList[0].app_force == 0) {
            DialogHelper.showMessageDialog(activity, "", msg,
                    "", "", null) { v ->
                downloadAndInstall(dto.dataList[0])
            }
        } else {
            DialogHelper.showMessageDialog(activity, "", msg,
                    "", "", null) { v ->
                downloadAndInstall(dto.dataList[0])
            }.setCanceledOnTouchOutside(false)
        }
    }

    private fun downloadAndInstall(bean: UpdateBean?) {


        val updateProgressDialog = UpdateProgressDialog()
        updateProgressDialog.setCancelable(false)
        // Because the name comes only from the version, a file left from an earlier download of
        // the same version is reused below.
        val fileName = "" + bean!!.app_version + ""
        val downloadDir = StorageDirs.getDownloadDir().toString() + ""
        val filePath = File(downloadDir, fileName).path
        LogUtils.e(filePath)

        var timerDisposable: Disposable? = null
        var disposable: Disposable? = null

        if (FileUtils.isFileExists(filePath)) {
            // The earlier download is installed directly, with no network request and no progress
            // dialog.
            AppUtils.installApp(File(filePath),"")
        } else {
            disposable = RxDownload.getInstance(activity)
                    .download(bean.app_url, fileName, downloadDir)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { updateProgressDialog.show() }
                    .doAfterTerminate { }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ status -> updateProgressDialog.setProgress(status.percentNumber) },
                            { throwable ->
                                ToastUtils.showShort("下载失败，请稍后再试")
                                // On failure the dialog is closed and nothing is retried.
                                updateProgressDialog.dismiss()
                            },
                            {
                                // The two-second delay runs on the main thread before the install
                                // starts.
                                timerDisposable = Observable.timer(2, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doAfterTerminate {
                                            // This runs after the timer's single emission has
                                            // completed, so both disposables have been assigned by
                                            // the time they are checked.
                                            updateProgressDialog.dismiss()
                                            if (!disposable!!.isDisposed) {
                                                disposable!!.dispose()
                                            }

                                            if (!timerDisposable!!.isDisposed) {
                                                timerDisposable!!.dispose()
                                            }
                                        }
                                        .subscribe {
                                            ToastUtils.showShort("开始准备安装")
                                            AppUtils.installApp(File(filePath),"ixnobex.stopcar.provider")
                                        }
                            })
        }
    }
}

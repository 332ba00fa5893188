/*
 * Drives a side drawer that shows the user's avatar, masked phone number and balance, and opens
 * other screens from its menu items. Tapping the avatar starts a single-image pick. Its result
 * flows through onImagePicked to uploadAvatar, then to saveAvatarUrl, and finally to
 * fetchUserInfo, whose callback toasts the server message. A DrawerOpened event refetches user
 * info before displaying it, while onResume only redraws from the already cached userInfo.
 */
package ixnobex.stopcar.act

import ixnobex.stopcar.R
import ixnobex.stopcar.act.account.AccoutSafeActivity
import ixnobex.stopcar.act.feedback.FeedBackActivity
import ixnobex.stopcar.act.history.HistoryActivity
import ixnobex.stopcar.act.money.MyWalletActivity
import ixnobex.stopcar.act.service.ServiceCenterActivity
import ixnobex.stopcar.dialog.ShareDialog
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.callback.ConfirmCallback
import ixnobex.stopcar.ww.entry.DrawerOpened
import ixnobex.stopcar.ww.entry.FileBean
import ixnobex.stopcar.ww.support.fetchUserInfo
import ixnobex.stopcar.ww.support.userInfo
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.loadImage
import com.example.x.extensions.startFragmentWithAnim
import com.example.x.picker.ImagePickOptions
import com.example.x.picker.ImagePicker

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import okhttp3.MediaType
import okhttp3.RequestBody

import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainLeftFragment : BaseFragment(), ImagePicker.OnImagePickListener {

    /**
     * These lateinit views are set in initViews, which runs before onResume, so showUserInfo can
     * use them.
     */
    lateinit var avatarView: ImageView
    lateinit var phoneNumView: TextView
    lateinit var moneyRemainView: TextView

    /**
     * The dialog is created on the first invite tap and reused after that.
     */
    var inviteDialog: Dialog? = null

    override val layoutResId: Int
        get() = R.layout.drawer_left

    override fun initViews() {
        avatarView = findViewOf(this, R.id.head_view)
        phoneNumView = findViewOf(this, R.id.phone_num_left)
        moneyRemainView = findViewOf(this, R.id.money_remain_left)
        // This is set here because the base class checks it right after initViews to decide on
        // EventBus registration.
        eventBusEnabled = true
    }

    override fun bindListeners() {
        findViewOf<View>(this, R.id.history).setOnClickListener(View.OnClickListener {
            startFragmentWithAnim(HistoryActivity::class.java, it)
        })
        findViewOf<View>(this, R.id.my_wallet).setOnClickListener(View.OnClickListener {
            startFragmentWithAnim(MyWalletActivity::class.java, it)
        })
        findViewOf<View>(this, R.id.account_safe).setOnClickListener(View.OnClickListener {
            startFragmentWithAnim(AccoutSafeActivity::class.java, it)
        })
        findViewOf<View>(this, R.id.service_center).setOnClickListener(View.OnClickListener {
            startFragmentWithAnim(ServiceCenterActivity::class.java, it)
        })
        findViewOf<View>(this, R.id.head_view).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // pick a single image for the avatar
                val options = ImagePickOptions()
                options.pickConfig().maxCount = 1
                options.cropConfig().enabled = true
                options.compressConfig().enabled = true
                // The fragment is passed as the host, and picker results come back through
                // onActivityResult below, which forwards them to ImagePicker.
                ImagePicker.pick(null, this@MainLeftFragment, options, this@MainLeftFragment)
            }
        })


        findViewOf<View>(this, R.id.invote_friend_tab).setOnClickListener {
            if (inviteDialog == null) {
                inviteDialog = ShareDialog(activity!!)
            }
            inviteDialog!!.show()
        }

        findViewOf<View>(this, R.id.message_tab).setOnClickListener {
            startFragmentWithAnim(FeedBackActivity::class.java, it)
        }
    }

    override fun onImagePicked(bitmap: Bitmap, path: String) {
        // The picked bitmap is shown at once, before the upload finishes.
        avatarView.setImageBitmap(bitmap)
        uploadAvatar(path)
    }

    override fun onImagesPicked(paths: List<String>) {}

    override fun initData() {

    }

    fun refreshUserInfo() {
        baseActivity?.let { it ->
            it.fetchUserInfo(object : ConfirmCallback {
                override fun onConfirm() {
                    showUserInfo()
                }
            })
        }
    }

    fun showUserInfo() {
        // baseActivity is only set once the fragment is attached, so this must not run before
        // onAttach.
        val user = baseActivity!!.userInfo

        // If there is no user, the views keep whatever they showed before.
        if (EmptyUtils.isNotEmpty(user)) {
            avatarView.loadImage(user!!.head)
            // This keeps the first three and last four digits, so 13812345678 becomes "138 ****
            // 5678". A number shorter than four characters makes substring throw.
            phoneNumView.setText(user.phonenum.substring(0, 3) + " **** " + user.phonenum.substring(user.phonenum.length - 4, user.phonenum.length))
            moneyRemainView.setText(com.example.x.util.NumberFormatUtil.format(user.money_remain.toString(), 2) + "")
        }

    }

    private fun uploadAvatar(path: String) {
        val params = HashMap<String, RequestBody>()
        // the part name also carries the file name of the multipart upload
        params.put("file1\"; filename=\"" + path, RequestBody.create(MediaType.parse("image/png"), File(path)))
        ApiClient.getCommonApi().uploadFile(params).applySchedulers()
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : BaseObserver<Dto<FileBean>>(true) {
                    override fun onSuccess(fileBeanDto: Dto<FileBean>?) {


                        // This reads the first entry of dataList, so it assumes the response holds
                        // at least one file. Only that entry's URL is saved.
                        if (EmptyUtils.isNotEmpty(fileBeanDto!!.dataList[0])) {
                            saveAvatarUrl(fileBeanDto.dataList[0].url)
                            LogUtils.e(fileBeanDto.dataList[0].url)
                        }
                    }
                })
    }

    fun saveAvatarUrl(url: String) {
        ApiClient.getPassengerApi().updateProfile(url, "").applySchedulers()
                .bindToLifecycle(this)
                .subscribe(object : BaseObserver<Dto<Any>>(true) {
                    override fun onSuccess(o: Dto<Any>?) {
                        // User info is refetched so the drawer reflects the new avatar, and the
                        // server's message is toasted once that fetch confirms.
                        baseActivity!!.fetchUserInfo(ToastMessageAction(o))
                    }
                })
    }

    /**
     * Holds the profile-update response, so its msg can be shown after the later user-info fetch.
     */
    private class ToastMessageAction(private val dto: Dto<Any>?) : ConfirmCallback {

        override fun onConfirm() {
            ToastUtils.showShort(dto!!.msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Intents with no data are not forwarded to ImagePicker.
        if (data != null) {
            ImagePicker.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DrawerOpened) {
        // Opening the drawer triggers a network refresh, and the views are redrawn only when the
        // fetch confirms.
        refreshUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // This shows the cached user info without a network call.
        showUserInfo()
    }
}

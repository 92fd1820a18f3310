/*
 * Settings screen for the signed-in user. Taps either open other screens and web pages or start
 * requests (update check, account deletion, token fetch), and the observers registered in
 * createObserver react to those results. initView starts the update query once, and onResume
 * reloads user info each time the screen appears. The three request models are created lazily by
 * this activity itself, and their results feed the fields hasUpdate, isBandEmail and
 * updateInfoBean.
 */
package com.cybevia.ui.user

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.cybevia.R
import com.cybevia.base.BaseActivity
import com.cybevia.bean.UpdateInfoBean
import com.cybevia.databinding.ActivityUserSetMainBinding
import com.cybevia.ext.showTipsMessage
import com.cybevia.musicplayer.cache.TActivity
import com.cybevia.owner.UpdateController
import com.cybevia.ui.other.WebMainActivity
import com.cybevia.ui.welfare.AddressListActivity
import com.cybevia.utils.CacheUtil
import com.cybevia.viewmodel.request.RequestHomeModel
import com.cybevia.viewmodel.request.RequestLoginModel
import com.cybevia.viewmodel.request.RequestUserModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.parseState

class UserSetMainActivity :
    BaseActivity<BaseViewModel, ActivityUserSetMainBinding>(), View.OnClickListener {
    override fun initView(savedInstanceState: Bundle?) {
        // Sets a dark status-bar font and fits the toolbar below the status bar; init applies both
        // settings.
        val immersionBar = ImmersionBar.with(this, false);
        immersionBar.statusBarDarkFont(true)
        immersionBar.titleBar(mDatabind.setToolbar)
        immersionBar.init()
        // Gives the layout binding this listener, while setViewClick also attaches it directly to
        // each clickable view.
        mDatabind.onClick = this
        mDatabind.setToolbar.setNavigationOnClickListener { finish() }
        setViewClick()
        setViewData()
        // Runs once per creation; the reply arrives through queryUpdateResult in createObserver.
        requestHomeModel.queryUpdate()
    }

    /**
     * Read when the activity is constructed and shown with a "v" prefix, e.g. "v" + "1.2.0" gives
     * "v1.2.0".
     */
    var version :String = UpdateController.versionName()
    /**
     * Stays false until an update reply arrives.
     */
    var hasUpdate :Boolean = false
    /**
     * Recomputed from each user-info reply.
     */
    var isBandEmail :Boolean = false
    var logout :Boolean = false


    var updateInfoBean : UpdateInfoBean?=null

    fun setViewClick() {
        mDatabind.setUser.setOnClickListener(this)
        mDatabind.setHide.setOnClickListener(this)
        mDatabind.setUpdate.setOnClickListener(this)
        mDatabind.setExit.setOnClickListener(this)
        mDatabind.vPwd.setOnClickListener(this)
        mDatabind.tvEmail.setOnClickListener(this)
        mDatabind.tvAddress.setOnClickListener(this)
        mDatabind.vInfo.setOnClickListener(this)
        mDatabind.setZhuxiao.setOnClickListener(this)

    }

    fun setViewData() {
        mDatabind.setUpdateCode.setText("v"+version)
    }

    override fun initData() {
    }



    override fun createObserver() {
        //登录返回数据
        loginRequest.getTokenResult.observe(this, Observer {
            parseState(it, {
                logout = true
                finish()
            })
        })
        userRequest.userInfoData.observe(this, Observer {
            // A null or empty email gives false; any other value gives true.
            parseState(it, { isBandEmail = !it.email.isNullOrEmpty() })

        })


        //更新请求数据
        requestHomeModel.queryUpdateResult.observe(this, Observer {
            parseState(
                it,
                onSuccess = { data ->
                    if (data.isNotEmpty()) {
                        // Every entry is checked, so if several have deviceType 0, the last one
                        // wins.
                        data.forEach {
                            if (it.deviceType == 0) {
                                updateInfoBean = it
                                //判断app版本号与服务器版本号
                            }
                        }
                        val local = AppUtils.getAppVersionCode()
                        // With no Android entry there is nothing newer to offer.
                        val server = updateInfoBean?.versionCode ?: local

                        // For example, local 12 and server 13 give true and show the highlighted
                        // "立即更新"; equal codes, or a higher local code, show the gray "最新版本".
                        hasUpdate = local < server

                        var upTips = "最新版本"
                        if (hasUpdate){
                            upTips = "立即更新"
                            mDatabind.setUpdateTips.setText(upTips)
                            mDatabind.setUpdateTips.setTextColor(ContextCompat.getColor(this,R.color.color_ff4374))
                        }else{
                            mDatabind.setUpdateTips.setText(upTips)
                            mDatabind.setUpdateTips.setTextColor(ContextCompat.getColor(this,R.color.color_text_gray))
                        }

                    }
                },
                {
                }
            )
        })

        // Once deletion succeeds the account's token is dead: as on logout, a device token is
        // fetched and the getTokenResult observer closes the screen.
        userRequest.deleteAllDataResult.observe(this, Observer {
            parseState(it, {
                loginRequest.getToken(Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID), TActivity.channelId, CacheUtil.getOutInviteId() ?: "")
            })
        })
    }


    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when(v?.id){
            R.id.v_info -> { startActivity(Intent(this, NewUserEditActivity::class.java)) }
            R.id.set_user ->{ newWindow("用户协议", CacheUtil.getH5() + "/#/pages/protocol/user") }
            R.id.set_hide ->{ newWindow("隐私政策",CacheUtil.getH5() + "/#/pages/protocol/privacy")}
            R.id.set_update ->{
                UpdateController.check(this,true)
            }
            R.id.set_zhuxiao ->{
               // Confirming starts deleteAllData and cancelling does nothing; deleteAllDataResult
               // closes the screen.
               showTipsMessage(this,"注销","取消", "","注销账户意味将当前用户的数据，包含会员权益等信息全部清除且不可恢复。请确认是否注销？",{
                   userRequest.deleteAllData()
               },{
               })
            }
            R.id.set_exit ->{
                // Sends the device ID, the channel and the invite id (or "" when there is none);
                // success is handled by the getTokenResult observer.
                loginRequest.getToken(
                    Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID),
                    TActivity.channelId,
                    CacheUtil.getOutInviteId() ?: ""
                )
            }
            R.id.tv_address ->{
                // Opens the address list with type "show".
                startActivity(
                    Intent(this, AddressListActivity::class.java)
                        . putExtra("type","show")
                )
            }
            R.id.v_pwd ->{ startActivity(Intent(this,SetPwdOneActivity::class.java)) }
            R.id.tv_email ->{ startActivity(Intent(this,EmailBandActivity::class.java)) }

        }

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps isBandEmail current after returning from the email or
        // profile screens.
        userRequest.getUserInfo()

    }


    /**
     * Passes the title and URL to the web screen as "title" and "url" extras.
     */
    fun newWindow(title:String, url:String){
        startActivity(
            Intent(this, WebMainActivity::class.java)
                . putExtra(("title"),title)
                . putExtra(("url"), url)
        )
    }


    /**
     * Makes the same call as the update row.
     */
    fun showUpdatePop(updateInfoBean: UpdateInfoBean) {
        UpdateController.check(this,true)

    }

    /**
     * Built on first use with direct constructors, so each request model belongs only to this
     * activity.
     */
    private val userRequest: RequestUserModel by lazy { RequestUserModel() }
    internal val loginRequest: RequestLoginModel by lazy { RequestLoginModel() }
    private val requestHomeModel: RequestHomeModel by lazy { RequestHomeModel() }



}

/*
 * Uploads local images to the photo wall and reports back through an optional RfSResultCallback.
 * updateImages builds a storage key for each image and requests one upload token per image,
 * gathering all tokens into a single list on the main thread. uploadImages sends each file through
 * QiniuUploadManager with its key and token. uploadImageUrl registers each stored file with the
 * server. The imageList field and the success counter are shared by these steps, and the current
 * BaseActivity's loading indicator is shown first and closed on failure or completion.
 */
package com.selvidor.modules.main.me.aboutMe

import com.selvidor.base.BaseActivity
import com.selvidor.bean.user.UploadTokenBean
import com.selvidor.modules.main.me.bean.UpdataInfoBean
import com.selvidor.modules.select_image.ImageBean
import com.selvidor.network.InterceptorSubscribe
import com.selvidor.network.RequestBusiness
import com.selvidor.network.QiniuUploadManager
import com.selvidor.network.RequestConstants
import com.selvidor.utils.ImageUtils
import com.selvidor.utils.MD5Utils
import com.selvidor.utils.ShareFileUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.rela.rf_s_bridge.RfSResultCallback
import me.rela.rf_s_bridge.new_router.NewFlutterBoost
import java.io.File

class UpdatePhotoWallImagesDelegate(var rfSResultCallback: RfSResultCallback? = null) {

    /**
     * Set by updateImages and read by uploadImageUrl, which compares the success count against its
     * size, so updateImages must run first.
     */
    lateinit var imageList: ArrayList<ImageBean>
    /**
     * Incremented once per server-acknowledged image; nothing in this class resets it between
     * calls.
     */
    var uploadImageSuccessCount = 0

    fun updateImages(imageList: ArrayList<ImageBean>, replacePhotoPos: Int) {
        if (NewFlutterBoost.instance().currentActivity() is BaseActivity) {
            (NewFlutterBoost.instance().currentActivity()as BaseActivity).showLoading()
        }
        this.imageList = imageList
        val tokenList = ArrayList<Flowable<UploadTokenBean>>()
        for (bean in imageList) {
            // The key is the album root, then the stored user id, the MD5 of the file, the current
            // millis and ".jpg". It is saved on bean.key so the later upload reuses the same key.
            val oneImageUrl = RequestConstants.UPLOAD_FILE_ROOT_PATH_ALBUM + ShareFileUtils.getString(
                    "id", "") + "/" + MD5Utils.calculateMD5(File(bean.imageName)) + "/" + System.currentTimeMillis() + ".jpg"
            bean.key = oneImageUrl
            val uploadToken = RequestBusiness.getInstance().getUploadToken(System.currentTimeMillis().toString() + "", "", oneImageUrl)
            tokenList.add(uploadToken)
        }

        // Merges every token request into one list, so onNext fires once with all tokens;
        // uploadImages reads each token by the image's index.
        Flowable.fromIterable(tokenList)
                .flatMap { flowable -> flowable }
                .toList().toFlowable().onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : InterceptorSubscribe<List<UploadTokenBean>>() {
                    override fun onNext(t: List<UploadTokenBean>) {
                        super.onNext(t)
                        uploadImages(imageList, t, replacePhotoPos)

                    }
                    override fun onError(t: Throwable) {
                        super.onError(t)

                    }

                })
    }

    private fun uploadImages(imageList: ArrayList<ImageBean>, uploadTokenBeans: List<UploadTokenBean>?, replacePhotoPos: Int) {

        val uploadManager = QiniuUploadManager.create()
        for (i in 0 until imageList.size) {
            val imageBean = imageList[i]
            var uploadTokenBean: UploadTokenBean? = null
            uploadTokenBean = uploadTokenBeans?.get(i)
            val oneImageUrl = RequestConstants.UPLOAD_FILE_ROOT_PATH_ALBUM + ShareFileUtils.getString(
                    "id", "") + "/" + MD5Utils.calculateMD5(File(imageBean.imageName)) + "/" + System.currentTimeMillis() + ".jpg"
            // This callback runs once per file; any non-200 result closes the loading indicator.
            uploadManager.put(File(imageBean.imageName), imageBean.key, uploadTokenBean?.data?.uploadToken, { key, info, response ->
                if (info != null && info.statusCode == 200) {
                    val list = ImageUtils.measurePicWidthAndHeight(imageBean.imageName)
                    // Registration happens only when measurePicWidthAndHeight returns exactly two
                    // values, used as width then height.
                    if (list.size == 2) {
                        uploadImageUrl(RequestConstants.FILE_BUCKET + key, "" + list[0], "" + list[1], replacePhotoPos)
                    }
                } else if (NewFlutterBoost.instance().currentActivity() is BaseActivity) {
                    (NewFlutterBoost.instance().currentActivity() as BaseActivity).closeLoading()
                }

            }, null)
        }

    }

    private fun uploadImageUrl(imageUrl: String, imageWidth: String, imageHeight: String, pos: Int?) {
        var observable: Flowable<UpdataInfoBean>
        // A position of null or -1 adds a new photo; any other value, for example 3, replaces the
        // photo at that position.
        if (pos != null && pos != -1) {
            observable = RequestBusiness.getInstance().replacePhoto(imageUrl, imageWidth, imageHeight, pos)
        } else {
            observable = RequestBusiness.getInstance().uploadPhoto(imageUrl, imageWidth, imageHeight)
        }
        observable.onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : InterceptorSubscribe<UpdataInfoBean>() {
            override fun onNext(data: UpdataInfoBean) {
                super.onNext(data)
                uploadImageSuccessCount++
                if (uploadImageSuccessCount == imageList.size) {
                    rfSResultCallback?.onResult(imageUrl)
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)

            }

            // Closes the loading indicator after each registration request completes.
            override fun onComplete() {
                super.onComplete()
                if (NewFlutterBoost.instance().currentActivity() is BaseActivity) {
                    (NewFlutterBoost.instance().currentActivity() as BaseActivity).closeLoading()
                }
            }
        })
    }
}

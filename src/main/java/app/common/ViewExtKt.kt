/*
 * Shared top-level helpers: phone-number checks and masking, runtime-permission checks, click
 * throttling kept in view tags, keyboard and brightness control, date labels relative to today,
 * file sharing, saving images to the gallery, login gating, and the video and native request
 * flows. The click throttle uses two tag slots per view: clickWithTrigger writes the interval, and
 * every click reads and updates the last-click time through isClickAllowed. Login state and the
 * notebook id live in MmkvUtil under fixed keys. The video flows need two PlateTools switches to
 * be on. They show VideoTipDialog, request through CoreLuck, and post a 5-second timeout on a
 * main-looper handler that the video callbacks clear.
 */
package app.common

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import app.city.util.MmkvUtil
import app.city.util.showToast
import com.androidx.plate.PlateTools
import com.androidx.provider.core.CoreLuck
import com.androidx.provider.observer.LuckStatusObserver
import com.ys.weather.cloudsplendid.app.MyApplication
import com.ys.weather.cloudsplendid.dialog.VideoTipDialog
import com.ys.weather.cloudsplendid.ui.login.CDLoginPhoneActivityZY
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern
import org.jetbrains.anko.startActivity

val mainHandler = Handler(Looper.getMainLooper())


/**
 * loadFull posts its timeout on defaultHandler and loadDefaultReward posts its timeout on
 * rewardHandler. Each flow clears its whole handler with removeCallbacksAndMessages(null), so
 * separate handlers keep one flow from cancelling the other's pending timeout.
 */
val defaultHandler = Handler(Looper.getMainLooper())


val rewardHandler = Handler(Looper.getMainLooper())


/**
 * Kept as arrays so a group can be passed whole to hasPermissions or spread into checkPermissions
 * with the * operator.
 */
val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)


val cameraPermissions = arrayOf(Manifest.permission.CAMERA)


// 是否是手机号码
fun String?.isPhoneNumber(): Boolean {
    // A null receiver makes the matcher throw, and the catch turns that into false. The pattern
    // accepts exactly 11 digits with a leading 1 and a second digit from 3 to 9, so 13912345678
    // passes and 12912345678 fails.
    try {
        val patterns = Pattern.compile("^1[3-9]\\d{9}$")
        val m = patterns.matcher(this)
        return m.matches()
    } catch (e: Exception) {
        return false
    }
}

/*** 判断是否有相关权限 */
fun hasPermissions(ss: Array<String>, context: Context?): Boolean {
    // An empty array gives true, and the loop stops at the first permission not granted. context
    // must be non-null, or the !! throws before any check.
    for (s in ss) {
        if (ContextCompat.checkSelfPermission(
                context!!,
                s
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
    }
    return true
}

// 所有权限是否都已授权
fun checkPermissions(vararg permissions: String): Boolean {
    // Checks against the application instance, so no context is needed. Passing no permissions
    // gives true.
    for (permission in permissions) {
        if (!isPermissionGranted(permission)) {
            return false
        }
    }
    return true
}

/*** 判断相应的权限有没有授权
    @param permission 权限
    @return 是否授权 */
private fun isPermissionGranted(permission: String): Boolean {
    // Below API 23 permissions are granted at install, so the check is skipped and true is
    // returned.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(
                MyApplication.getAppInstance(),
                permission
            ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Inclusive at both ends: min 3 and max 5 give nextInt(3) in 0..2, plus 3, so the result is 3..5.
 * max must be at least min, because nextInt throws for a bound of zero or less.
 */
fun getRandomInt(min: Int, max: Int): Int {
    return Random().nextInt(max - min + 1) + min
}


/**
 * The receiver is taken as epoch milliseconds and formatted with the device's default locale.
 */
fun Long.format(pattern: String): String {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    return simpleDateFormat.format(this)
}


@Throws(PackageManager.NameNotFoundException::class)
fun Context.getPackageInfo2(): PackageInfo = packageManager.getPackageInfo(packageName, 0)

fun Context.getContextColor(color: Int): Int = ContextCompat.getColor(this, color)

fun View.getViewColor(color: Int): Int = context.getContextColor(color)

fun Context.text(textRes: Int): String = resources.getString(textRes)

fun View.text(textRes: Int): String = context.text(textRes)

fun TypedValue.resourceId(attr: Int, theme: Resources.Theme): Int {
    // resolveAttribute fills this TypedValue in place, following references, and its resourceId is
    // read back afterwards.
    theme.resolveAttribute(attr, this, true)
    return resourceId
}

// layoutId 为 -1 时直接返回自身
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = true): View {
    // -1 lets callers skip inflation and use the group itself. With attachToRoot true,
    // LayoutInflater returns the group, not the inflated child.
    if (layoutId == -1) {
        return this
    }
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

fun Activity.setBrightness(screenBrightness: Float) {
    val attributes = window.attributes
    attributes.screenBrightness = screenBrightness
    // The attributes object must be assigned back to window.attributes for the new brightness to
    // take effect.
    window.attributes = attributes
}

fun <T : View> T.setTriggerInterval(interval: Long) {
    // The interval lives in a view tag under this fixed key. getTriggerInterval reads the same key
    // and falls back to 600 ms.
    setTag(1123461123, interval)
}

fun <T : View> T.getTriggerInterval(): Long {
    return if (getTag(1123461123) != null) getTag(1123461123) as Long else 600L
}

fun <T : View> T.setLastClickTime(l: Long) {
    setTag(1123460103, l)
}

fun <T : View> T.getLastClickTime(): Long {
    // With no stored time, now minus -601 is far above any normal interval, so the first click on
    // a view passes.
    return if (getTag(1123460103) != null) getTag(1123460103) as Long else -601L
}

/**
 * Only stores the interval. It affects clicks only where the listener goes through clickEnable or
 * isClickAllowed.
 */
fun <T : View> T.withTrigger(time: Long = 600): T {
    setTriggerInterval(time)
    return this
}

/*** 点击事件并处理频繁点击 */
fun <T : View> T.clickWithTrigger(b: Long = 600, block: (T) -> Unit) {
    // The interval is stored before the listener is set, so the first click already reads it.
    // Setting a new listener replaces any earlier one.
    setTriggerInterval(b)
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }

}


/**
 * The last-click time is updated even when a click is refused, so taps closer together than the
 * interval keep being refused. With 600 ms and taps at 1000, 1400, 1800 and 2500 ms, the first tap
 * passes. The taps at 1400 and 1800 are refused, since each comes 400 ms after the previous tap.
 * The tap at 2500 passes at 700 ms.
 */
fun <T : View> isClickAllowed(view: T): Boolean {
    val currentTime = System.currentTimeMillis()
    val flag = currentTime - view.getLastClickTime() >= view.getTriggerInterval()
    view.setLastClickTime(currentTime)
    return flag
}

fun View.clickEnable(): Boolean {
    return isClickAllowed(this)
}

// 点击事件
fun <T : View> T.click(block: (T) -> Unit) {
    // A plain listener with no throttling; the unchecked cast holds because the clicked view is
    // this receiver.
    setOnClickListener {
        block(it as T)
    }
}

/*** 隐藏键盘 */
fun View.hideSoftInput() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses this view's window token, so the view must be attached to a window for the keyboard to
    // be hidden.
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/*** 显示键盘 */
fun View.showSoftInput2() {
    // Focus is requested first because the input method shows for the focused view.
    requestFocus()
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

// 与今天相差的天数
fun getDayDiff(date2: Long): Int {
    // Returns 0 both for the same day and when any step throws.
    var day = 0

    // 当前日期
    val date1: Long = System.currentTimeMillis()
    try {
        // Both calendars come from getInstance and keep the current time of day; only year, month
        // and day are replaced, so the difference of the truncated day counts is in whole days.
        // Month is set minus one because Calendar months start at 0.
        val calendar1 = Calendar.getInstance()
        val sdf1 = SimpleDateFormat("yyyy")
        val toyear1 = sdf1.format(date1).toInt()
        calendar1.set(YEAR, toyear1)
        val sdf2 = SimpleDateFormat("MM")
        val toMonth1 = sdf2.format(date1).toInt()
        calendar1.set(MONTH, toMonth1 - 1)
        val sdf = SimpleDateFormat("dd")
        val today1 = sdf.format(date1).toInt()
        calendar1[DAY_OF_MONTH] = today1
        val calendar2 = Calendar.getInstance()
        val sdf3 = SimpleDateFormat("yyyy")
        val toyear2 = sdf3.format(date2).toInt()
        calendar2[YEAR] = toyear2
        val sdf4 = SimpleDateFormat("MM")
        val toMonth2 = sdf4.format(date2).toInt()
        calendar2[MONTH] = toMonth2 - 1
        val sdf5 = SimpleDateFormat("dd")
        val today2 = sdf5.format(date2).toInt()
        calendar2[DAY_OF_MONTH] = today2
        val d1 = calendar1.timeInMillis / 1000 / 3600 / 24
        val d2 = calendar2.timeInMillis / 1000 / 3600 / 24
        // Positive when date2 is in the past: a date2 two days ago gives 2, and tomorrow gives -1.
        day = (d1 - d2).toInt()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return day
}

// 相对今天的日期描述
fun getRelativeDayLabel(time: Long): String {
    // Formatted before the try, so this MM-dd text is still returned if the calculation throws.
    val data2 = SimpleDateFormat("MM-dd").format(time)

    try {
        val now = System.currentTimeMillis()
        val calendar1 = Calendar.getInstance()
        val sdf1 = SimpleDateFormat("yyyy")
        val toyear1 = sdf1.format(now).toInt()
        calendar1.set(YEAR, toyear1)
        val sdf2 = SimpleDateFormat("MM")
        val toMonth1 = sdf2.format(now).toInt()
        calendar1.set(MONTH, toMonth1 - 1)
        val sdf = SimpleDateFormat("dd")
        val today1 = sdf.format(now).toInt()
        calendar1[DAY_OF_MONTH] = today1
        val calendar2 = Calendar.getInstance()
        val sdf3 = SimpleDateFormat("yyyy")
        val toyear2 = sdf3.format(time).toInt()
        calendar2[YEAR] = toyear2
        val sdf4 = SimpleDateFormat("MM")
        val toMonth2 = sdf4.format(time).toInt()
        calendar2[MONTH] = toMonth2 - 1
        val sdf5 = SimpleDateFormat("dd")
        val today2 = sdf5.format(time).toInt()
        calendar2[DAY_OF_MONTH] = today2
        val d1 = calendar1.timeInMillis / 1000 / 3600 / 24
        val d2 = calendar2.timeInMillis / 1000 / 3600 / 24
        // Uses the same day count as getDayDiff: -1 is tomorrow, 1 is yesterday and 0 is today.
        // Any other value falls through to the MM-dd text, for example -3 for three days ahead.
        val diff = d1 - d2
        if (diff == -1L) {
            return "明天"
        }
        if (diff == 1L) {
            return "昨天"
        }
        if (diff == 0L) {
            return "今天"
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return data2
}


// html 转文本
fun String?.htmlToText(): CharSequence {
    // Null and empty input both give an empty string without calling the HTML parser.
    return if (this == null || isEmpty()) {
        ""
    } else {
        HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}

// 手机号中间四位打码
fun hidePhoneNumber(phhoneNumber: String): String {
    return try {
        // Keeps characters 0 to 2 and everything from index 7, with four asterisks in between,
        // because replacing middle with itself always swaps the whole middle. So 13800001111
        // becomes 138****1111. Input shorter than 7 characters makes substring throw, and an empty
        // string is returned.
        val middle = phhoneNumber.substring(3, 7)
        val masked = middle.replace(middle, "****")
        phhoneNumber.substring(0, 3) + masked + phhoneNumber.substring(7)
    } catch (e: Exception) {
        ""
    }
}

// 分享图片文件
fun shareFile(context: Context, file: File?): Boolean {
    // A null file makes the !! throw inside the try, so the result is false. The result is true
    // only once the chooser has been started.
    try {
        var shared = false
        Log.e("file path ", file!!.absolutePath)
        if (file.exists()) {
            val intent = Intent(Intent.ACTION_SEND)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 a file URI cannot be handed to other apps. A content URI is
                // therefore made through the FileProvider authority, and read access is granted.
                val uriForFile = FileProvider.getUriForFile(
                    context,
                    "com.ys.weather.cloudsplendid.fileprovider",
                    file
                )
                context.grantUriPermission(
                    "com.ys.weather.cloudsplendid",
                    uriForFile,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            }
            intent.type = "image/*"
            // flags is assigned before addFlags because the assignment overwrites all flags. In
            // the reverse order the read grant would be lost.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, "分享文件"))
            shared = true
        } else {
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show()
        }
        return shared
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

fun checkLogin(activity: FragmentActivity, callback: (() -> Unit)? = null): Boolean {
    // When logged in, the callback runs at once. Otherwise the login screen opens, the callback is
    // not run, and false tells the caller to stop.
    if (isLoggedIn()) {
        callback?.invoke()
        return true
    }
    startLoginActivity(activity)
    return false
}

fun isLoggedIn(): Boolean = MmkvUtil.getBoolean("is_login")

// 跳转到登录页面
fun startLoginActivity(activity: FragmentActivity) {
    activity.startActivity<CDLoginPhoneActivityZY>()
}

val mainPlazaCutKey = "main_plaza_cut"
val homePageCutKey = "home_page_cut"
val updateCollectStateKey = "update_collect_state"

@RequiresApi(Build.VERSION_CODES.Q)
fun saveBitmapToGallery(act: Activity, externalFilesDirPic: String, bitmap: Bitmap) {
    // The millisecond timestamp makes each display name distinct unless two saves fall in the same
    // millisecond.
    val timeStamp = System.currentTimeMillis()
    val imgName = "IMG_${timeStamp}.jpg"
    // 执行插入操作，并且返回该条目对应的Uri
    val contentValues = ContentValues()
    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName)
    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
    // RELATIVE_PATH needs API 29, hence the RequiresApi annotation; the image is placed under
    // DCIM/ followed by the given folder name.
    contentValues.put(
        MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + externalFilesDirPic
    )
    val extrnal = act.contentResolver
    // Uses the external images collection when storage is mounted, and the internal one otherwise.
    // If insert returns null, the function returns without writing.
    val insertUri = extrnal.insert(
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Images.Media.INTERNAL_CONTENT_URI,
        contentValues
    ) ?: return
    try {
        val fos = extrnal.openOutputStream(insertUri)
        // JPEG at quality 100. The stream is flushed and closed only when openOutputStream
        // returned one, and an IOException is only printed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        if (fos != null) {
            fos.flush()
            fos.close()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * getNotebookId and setNotebookId share the notebook_id key; before any set, the result is
 * whatever MmkvUtil.getInt gives for a missing key.
 */
fun getNotebookId(): Int {
    return MmkvUtil.getInt("notebook_id")
}

fun setNotebookId(id: Int) {
    MmkvUtil.putInt("notebook_id", id)
}

//变形主题相关
val setThemeKey = "set_theme"

//个人页面换肤
val myPageSetThemeColorKey = "my_page_set_theme_color"

fun Activity.loadInter(callback: (() -> Unit)? = null) {
    // Runs the callback at once and shows nothing.
    callback?.invoke()
}

fun loadDefaultReward(activity: Activity, callback: (() -> Unit)? = null) {
    // Both PlateTools switches must be on for the dialog to appear. Otherwise the handler is
    // cleared and the callback runs straight away. With the dialog, the callback runs only from
    // onRewardFinish; cancelling the dialog, or closing or failing the video, leaves it unrun.
    if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
        val perhapsHitPromptDialog = VideoTipDialog(activity)
        perhapsHitPromptDialog.setListener(object : VideoTipDialog.Listener {
            override fun onConfirm() {
                CoreLuck.requestV(
                    activity,
                    PlateTools.getPlateBeanByPID(
                        PlateTools.decryption(
                            PlateTools.PLATE_SIX
                        )
                    ),
                    true,
                    object : LuckStatusObserver() {
                        override fun onClose() {
                            rewardHandler.removeCallbacksAndMessages(null)
                        }

                        override fun onRewardFinish(countType: Int, scene: String?) {
                            rewardHandler.removeCallbacksAndMessages(null)
                            callback?.invoke()
                        }

                        override fun onShow() {
                            rewardHandler.removeCallbacksAndMessages(null)
                        }

                        override fun onError() {
                            // The failure is told here, so the 5 s notice is called off.
                            rewardHandler.removeCallbacksAndMessages(null)
                            showToast("看完激励视频才可解锁使用哦")
                        }
                    })
                // The failure toast fires after 5 s unless onShow, onClose, onRewardFinish or
                // onError clears the handler first.
                rewardHandler.postDelayed(LoadFailRunnable, 5000L)
            }

            override fun onCancel() {
                showToast("看完激励视频才可解锁使用哦")
            }
        })
        perhapsHitPromptDialog.show()
    }else {
        // Clears any pending failure toast from an earlier request before continuing.
        rewardHandler.removeCallbacksAndMessages(null)
        callback?.invoke()
    }
}

fun Activity.loadFull(callback: (() -> Unit)? = null) {
    // Unlike loadDefaultReward, each exit here runs the callback: switches off, dialog cancelled,
    // video closed, or the 5 s timeout.
    if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
        val perhapsHitPromptDialog = VideoTipDialog(this)
        perhapsHitPromptDialog.setListener(object : VideoTipDialog.Listener {
            override fun onConfirm() {
                // Both the timeout and onClose go on; only the first of them runs the callback.
                var goneOn = false
                val goOn = { if (!goneOn) { goneOn = true; callback?.invoke() } }
                CoreLuck.requestV(
                    this@loadFull,
                    if (PlateTools.getLuckSource() == 7) null
                    else PlateTools.getPlateBeanByPID(
                        PlateTools.decryption(
                            PlateTools.PLATE_TWO
                        )
                    ),
                    true,
                    object : LuckStatusObserver() {
                        override fun onClose() {
                            defaultHandler.removeCallbacksAndMessages(null)
                            goOn()
                        }

                        override fun onShow() {
                            // Once the video is shown the timeout is cleared, so only onClose
                            // continues the flow.
                            defaultHandler.removeCallbacksAndMessages(null)
                        }
                    })
                // 超时未展示时直接继续
                defaultHandler.postDelayed({ goOn() }, 5000L)
            }

            override fun onCancel() {
                callback?.invoke()
            }
        })
        perhapsHitPromptDialog.show()
    } else {
        defaultHandler.removeCallbacksAndMessages(null)
        callback?.invoke()
    }
}

fun Activity.loadNative(viewGroup: ViewGroup, nativeType: Int = 0) {
    // With either switch off, nothing is requested and viewGroup is left as it is. nativeType is
    // passed through to CoreLuck unchanged.
    if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
        CoreLuck.requestN(
            this,
            PlateTools.getPlateBeanByPID(
                PlateTools.decryption(
                    PlateTools.PLATE_THREE
                )
            ),
            viewGroup,
            true,
            nativeType
        )
    }
}

/*
 * Shows either a follow button or the fans-group entrance icon for a room id, based on whether the
 * viewer follows and has joined. The follow TextView comes from the inflated children, while the
 * icon view is added in code and starts hidden. initWithRid stores the click callback and loads
 * the status through the plugin held by PluginManager. The reply sets hasJoinedGroup and
 * isFollowed, and updateViewState then switches between the two views.
 */
package com.selvidor.pj_module_live_fans_group

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 用户信息粉丝团入口视图
 */
class UserFansGroupEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 关注按钮视图
     */
    private lateinit var followTextView: TextView

    /**
     * 是否已加入粉丝团
     */
    private var hasJoinedGroup = false
    
    /**
     * 是否关注主播
     */
    private var isFollowed = false
    
    /**
     * 入口点击监听器，参数表示是否已加入粉丝团
     */
    private var onEntranceClickListener: ((Boolean) -> Unit)? = null

    /**
     * A SupervisorJob stops one failed child from cancelling the whole scope. The scope as a whole
     * is cancelled in onDetachedFromWindow.
     */
    private val viewJob: CompletableJob = SupervisorJob()

    /**
     * 协程作用域
     */
    private val viewScope = CoroutineScope(Dispatchers.Main + viewJob)

    /**
     * 粉丝团入口视图
     */
    private val anchorEntranceView = AnchorFansGroupEntranceView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        // The icon stays hidden until a status reply or setFollowStatus leads updateViewState to
        // show it.
        visibility = View.GONE
    }

    /**
     * This runs before the inflated children are added, so the icon is always child 0.
     */
    init {
        // 添加子View
        addView(anchorEntranceView)
        
        // 设置入口点击事件
        anchorEntranceView.setOnClickListener {
            onEntranceClickListener?.invoke(hasJoinedGroup)
        }
    }

    /**
     * 使用rid初始化组件
     * @param rid 用户ID
     * @param onEntranceClick 入口点击监听器，参数表示是否已加入粉丝团
     */
    fun initWithRid(rid: String, onEntranceClick: ((Boolean) -> Unit)? = null) {
        this.onEntranceClickListener = onEntranceClick
        // loadFansGroupStatus is not a suspending function, so the coroutine only defers the call
        // to the main thread. Once the scope is cancelled, a new launch runs nothing.
        viewScope.launch { loadFansGroupStatus(rid) }
    }

    /**
     * 加载用户粉丝团信息
     * @param rid 用户ID
     */
    private fun loadFansGroupStatus(rid: String) {
        try {
            Log.d(TAG, "开始加载用户($rid)的粉丝团信息")
            // 调用Flutter端方法获取粉丝团信息
            val pjModuleLiveFansGroupPlugin = PluginManager.getPjModuleLiveFansGroupPlugin()
            // If no plugin is registered, loading stops here and the view keeps its current state.
            if (pjModuleLiveFansGroupPlugin == null) {
                Log.e(TAG, "PjModuleLiveFansGroupPlugin实例不可用")
                return
            }
            pjModuleLiveFansGroupPlugin.getFansEntrance(rid) { response ->
                try {
                    Log.d(TAG, "获取到粉丝团数据响应: $response")
                    // A missing or non-Boolean "success" value counts as false.
                    if (response["success"] as? Boolean ?: false) {
                        val data = response["data"] as? Map<*, *>
                        if (data != null) {
                            // Both values must arrive as Int, and a missing key or any other
                            // number type becomes -1. For example, fans 2 marks the group as
                            // joined. Fans 0 with follow 1 shows the entrance as followed. Fans 0
                            // with follow 0 or -1 shows the follow button.
                            val follow = data["follow"] as? Int ?: -1
                            val fans = data["fans"] as? Int ?: -1
                            
                            // 根据follow和fans字段设置视图状态
                            if (fans >= 1) {
                                // 已经加入粉丝团
                                setJoinedGroup(true)
                            } else if (follow >= 0) {
                                // 未加入粉丝团，但follow >= 0
                                hasJoinedGroup = false
                                // hasJoinedGroup is cleared first because setFollowed returns
                                // early while it is true.
                                setFollowed(follow >= 1)
                            } else {
                                // 未加入粉丝团，且follow < 0
                                hasJoinedGroup = false
                                setFollowed(false)
                            }

                            Log.d(TAG, "用户($rid)的粉丝团信息加载完成，关注状态：$follow，加入群状态：$fans")
                        } else {
                            Log.e(TAG, "响应数据结构不正确，缺少data字段")
                        }
                    } else {
                        val message = response["message"] as? String
                        Log.e(TAG, "获取粉丝群数据失败: ${message ?: ""}")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "处理粉丝群数据响应异常", e)
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "加载用户信息失败", e)
        }
    }

    /**
     * 设置用户是否已关注主播
     * @param followed 是否已关注主播
     */
    private fun setFollowed(followed: Boolean) {
        if (hasJoinedGroup) return // 如果已加入群聊，则忽略此状态变化
        if (isFollowed != followed) {
            isFollowed = followed
        }
        updateViewState()
    }

    /**
     * Lets the host report a follow change. Unfollowing while not in the group reloads the status
     * from the plugin directly on the calling thread. Any other case only refreshes the views.
     */
    fun setFollowStatus(rid: String, followed: Boolean) {
        isFollowed = followed
        if (!hasJoinedGroup && !followed) loadFansGroupStatus(rid)
        else updateViewState()
    }

    /**
     * 用户是否已加入粉丝团
     * @param joined 是否已加入粉丝团
     */
    private fun setJoinedGroup(joined: Boolean) {
        if (hasJoinedGroup != joined) {
            hasJoinedGroup = joined
            updateViewState()
        }
    }

    /**
     * Takes the first TextView child other than the icon as the follow button. If there is no such
     * child, or the view is built in code without inflation, followTextView stays uninitialized.
     * In that case updateViewState, getTextFollow and isShowFollowing throw.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !is TextView) {
                continue
            } else if ((child as View) == anchorEntranceView) {
                continue
            }
            followTextView = child
            break
        }
    }
    
    /**
     * 根据当前状态更新视图
     */
    private fun updateViewState() {
        // Membership is checked before follow state, and either one shows the icon and hides the
        // follow button. The button appears only when neither is true.
        when {
            hasJoinedGroup  -> {
                anchorEntranceView.visibility = View.VISIBLE
                followTextView.visibility = View.GONE
            }
            isFollowed -> {
                anchorEntranceView.visibility = View.VISIBLE
                followTextView.visibility = View.GONE
            }
            else -> {
                anchorEntranceView.visibility = View.GONE
                followTextView.visibility = View.VISIBLE
            }
        }
        Log.d(TAG, "更新状态: 关注=$isFollowed, 已加入群=$hasJoinedGroup")
    }
    
    /**
     * 获取关注按钮视图
     * @return 关注按钮视图
     */
    fun getTextFollow(): TextView {
        return followTextView
    }

    private fun getAnchorEntranceView(): AnchorFansGroupEntranceView{
        return anchorEntranceView
    }
    
    /**
     * 检查是否显示关注按钮
     * @return 如果显示关注按钮返回true，否则返回false
     */
    fun isShowFollowing(): Boolean {
        return followTextView.visibility == View.VISIBLE
    }

    
    /**
     * 视图分离时取消协程
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this, initWithRid no longer loads anything, and the cancelled scope is not
        // reopened if the view is attached again.
        viewScope.cancel()
    }
    
    companion object {
        private const val TAG = "UserEntranceView"
    }
}

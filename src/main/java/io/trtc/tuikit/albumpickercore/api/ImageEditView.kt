/*
 * Hosts a full-screen single-image editor: a TransformLayout stacks the image, a brush canvas and
 * a floating-layer container, and bars, scrims, a text panel and per-feature tool views sit above
 * it. Feature buttons and the back key go through toggleFeature and switchFeature, which exit the
 * current feature before entering the next, so one feature's tools are live at a time. Strokes,
 * erasures, crop sessions and layer add, remove and transform events each push an entry onto the
 * draft manager's undo stack and clear its redo stack. Undo and redo in the top bar move entries
 * between the two stacks and replay them through an EditContext. On confirm, the crop state, brush
 * tokens and pasters are composited onto the source into one bitmap that is handed to the
 * listener.
 */
package io.trtc.tuikit.albumpickercore.api

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

import d5.EditFeature
import d5.EditFeatureBar
import d5.EditToolbarListener
import d5.ImageDisplayView
import d5.ImageProcessor
import d5.Paster
import d5.SystemBarController
import d5.TopBar
import d5.TopBarListener
import d5.TransformLayout

import m5.BrushDrawListener
import m5.BrushDrawView
import m5.BrushMode
import m5.BrushToken
import m5.BrushToolBar
import m5.BrushToolListener
import m5.MosaicShape

import n5.CropChange
import n5.CropControlListener
import n5.CropControlView
import n5.CropProcessor
import n5.CropState

import o5.BrushDraft
import o5.CropDraft
import o5.DraftManager
import o5.DraftStateListener
import o5.EditContext
import o5.LayerDraft
import o5.LayerTransformDraft

import p5.FloatLayer
import p5.FloatLayerContainer
import p5.FloatLayerListener
import p5.FloatLayerState
import p5.LayerTransform

import q5.TextGenerator
import q5.TextInputListener
import q5.TextInputPanel
import q5.TextLayerInfo

import album.process.MediaScope

import kotlinx.coroutines.launch

/**
 * ImageEditView — 单张图片编辑视图
 * 提供裁剪、涂鸦、马赛克与文字编辑能力。
 * TransformLayout 内层级：0 ImageDisplayView / 1 BrushDrawView / 2 FloatLayerContainer
 */
class ImageEditView(
  context: Context,
  private val sourceImage: Bitmap,
  private val listener: ImageEditListener,
) : FrameLayout(context),
  EditToolbarListener,
  TextInputListener {

  /**
   * Only its paint is used here, to draw the source and the pasters during export.
   */
  private val processor = ImageProcessor()
  private val textGenerator = TextGenerator(context)
  private val draftManager = DraftManager()
  private val systemBarController = SystemBarController(context)
  /**
   * Starts as IDLE and is changed only inside switchFeature, which reads the old value to exit
   * that feature before storing the new one.
   */
  private var currentFeature = EditFeature.IDLE
  private val transformLayout: TransformLayout
  private val imageDisplayView: ImageDisplayView
  private val brushDrawView: BrushDrawView
  private val editFeatureBar: EditFeatureBar
  /**
   * Assigned in init after the feature bar is added, so it is drawn above it; every other use
   * reads it with a safe call.
   */
  private var topBar: TopBar? = null
  private val topScrimView: View
  private val bottomScrimView: View
  private val textInputPanel: TextInputPanel
  private val floatLayerContainer: FloatLayerContainer
  private val cropProcessor: CropProcessor
  private val editContext: EditContext
  /**
   * Non-null only while the graffiti or mosaic toolbar is shown; hideBrushToolBar clears it before
   * the fade-out ends, so a new toolbar can be created while the old one is still fading.
   */
  private var brushToolBar: BrushToolBar? = null
  /**
   * Non-null only while cropping; onBackPressed reaches the crop listener through it.
   */
  private var cropControlView: CropControlView? = null
  /**
   * Layer whose text is being re-edited; null means the next confirmed text creates a new layer.
   */
  private var editingTextLayer: FloatLayer? = null

  // ---- 构造 ----

  init {
    setBackgroundColor(Color.BLACK)

    // Created first because the crop processor and the touch setup depend on it; the three content
    // views are added to it by index further down.
    transformLayout = TransformLayout(context)
    imageDisplayView =
      ImageDisplayView(context).apply {
        this.sourceImage = this@ImageEditView.sourceImage
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
      }
    // Hides the bars while a finger draws and records each committed stroke or erase batch as one
    // undoable entry.
    val brushDrawListener =
      object : BrushDrawListener {
        override fun onDrawStarted() {
          showOperationViews(false)
        }

        override fun onDrawEnded() {
          showOperationViews(true)
        }

        override fun onPathCommitted(token: BrushToken) {
          // 新操作入栈并清空重做栈
          draftManager.undoStack.add(BrushDraft(token))
          draftManager.redoStack.clear()
          draftManager.notifyStateChanged()
        }

        override fun onPathsErased(tokens: List<BrushToken>) {
          // An erase gesture that removes several strokes becomes a single undo entry holding all
          // the removed tokens.
          draftManager.undoStack.add(BrushDraft(tokens))
          draftManager.redoStack.clear()
          draftManager.notifyStateChanged()
        }
      }
    brushDrawView = BrushDrawView(context, brushDrawListener)

    editFeatureBar = EditFeatureBar(context, this)
    topScrimView = createScrimView(reverse = true)
    bottomScrimView = createScrimView(reverse = false)
    textInputPanel = TextInputPanel(context, this)
    floatLayerContainer = FloatLayerContainer(context, createFloatLayerContainerListener())
    // Gets all three content layers plus the transform host, so it can re-map them whenever the
    // crop state or the bottom reserve changes.
    cropProcessor = CropProcessor(sourceImage, transformLayout, imageDisplayView, brushDrawView, floatLayerContainer)
    // Built after the views and the crop processor it exposes, so undo and redo replay against
    // these same instances.
    editContext = createEditContext()

    // The index order sets the drawing order: the image at the bottom, the strokes above it, the
    // floating layers on top.
    transformLayout.addView(imageDisplayView, 0)
    transformLayout.addView(brushDrawView, 1)
    transformLayout.addView(floatLayerContainer, 2)
    addView(transformLayout, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

    // Scrims are added before the bars so their gradients lie under the buttons; the text panel is
    // added last so it covers everything when shown.
    addView(topScrimView, createTopScrimLayoutParams())
    addView(bottomScrimView, createBottomScrimLayoutParams())
    addView(editFeatureBar, createBottomBarLayoutParams())
    topBar = createTopBar().also { addView(it, createTopBarLayoutParams()) }
    applyStatusBarInsetToTopBar()
    addView(textInputPanel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

    // The brush canvas stays hidden until a brush mode is entered or strokes exist; the text panel
    // stays hidden until TEXT is entered.
    brushDrawView.visibility = GONE
    textInputPanel.visibility = GONE

    // BrushDrawView 用原图作马赛克底图，并与 CropProcessor 共用同一份裁剪状态。
    brushDrawView.mosaicSourceBitmap = sourceImage
    brushDrawView.cropState = cropProcessor.cropState

    draftManager.stateListener =
      object : DraftStateListener {
        override fun onDraftStateChanged(canUndo: Boolean, canRedo: Boolean) {
          topBar?.updateUndoRedo(canUndo, canRedo)
        }
      }
    // Pushes the initial empty-stack state, so the top bar receives canUndo and canRedo as false
    // from the start.
    draftManager.notifyStateChanged()

    // While a pinch or pan is live in a brush mode, the bars and toolbar are hidden and then shown
    // again when it ends; other features keep their own visibility.
    transformLayout.onLiveTransformingChanged = { live ->
      if (currentFeature == EditFeature.GRAFFITI || currentFeature == EditFeature.MOSAIC) {
        showOperationViews(!live)
      }
    }
  }

  // ---- 生命周期 ----

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // 保存系统栏原状态后切换为沉浸式透明系统栏
    val activity = systemBarController.context as? Activity
    if (activity != null) {
      val window = activity.window
      if (window != null) {
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        // Saved only once per attach and detach cycle, so a second attach cannot overwrite the
        // original values with the transparent ones set below.
        if (!systemBarController.saved) {
          systemBarController.savedStatusBarColor = window.statusBarColor
          systemBarController.savedNavigationBarColor = window.navigationBarColor
          systemBarController.savedLightStatusBars = insetsController.isAppearanceLightStatusBars
          systemBarController.savedLightNavigationBars = insetsController.isAppearanceLightNavigationBars
          systemBarController.saved = true
        }
        // Lets content draw behind the system bars; the top bar handles the status bar area
        // through applyStatusBarInsetToTopBar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false
      }
    }
    // Re-dispatches insets after edge-to-edge is enabled so the children pick up the system bar
    // sizes.
    requestApplyInsets()
    Log.i("AlbumPickerReport", "reportMetrics")
    MediaScope.scope.launch { MediaScope.reportFeatureUsage() }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // 恢复进入时保存的系统栏状态
    val activity = systemBarController.context as? Activity
    if (activity != null) {
      val window = activity.window
      // Restores only if a save happened; each nullable value is applied only when set, then all
      // are cleared and saved is reset so the next attach captures fresh values.
      if (window != null && systemBarController.saved) {
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        systemBarController.savedStatusBarColor?.let { window.statusBarColor = it }
        systemBarController.savedNavigationBarColor?.let { window.navigationBarColor = it }
        systemBarController.savedLightStatusBars?.let { insetsController.isAppearanceLightStatusBars = it }
        systemBarController.savedLightNavigationBars?.let { insetsController.isAppearanceLightNavigationBars = it }
        systemBarController.savedStatusBarColor = null
        systemBarController.savedNavigationBarColor = null
        systemBarController.savedLightStatusBars = null
        systemBarController.savedLightNavigationBars = null
        systemBarController.saved = false
      }
    }
  }

  override fun onLayout(
    changed: Boolean,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
  ) {
    super.onLayout(changed, left, top, right, bottom)
    // 布局变化后推迟到下一帧刷新裁剪映射。
    if (changed) post { cropProcessor.refresh() }
  }

  // ---- 入口 ----

  /**
   * 返回键处理：非空闲态时取消当前功能（裁剪结束会话、文字取消输入、其余回到空闲态）并消费返回键；
   * 空闲态返回 false。
   */
  fun onBackPressed(): Boolean {
    if (currentFeature == EditFeature.IDLE) return false
    when (currentFeature) {
      // Passing null ends the crop session without adding a draft, and the crop listener then
      // returns to IDLE.
      EditFeature.CROP -> cropControlView?.listener?.onCropSessionFinished(null)
      EditFeature.TEXT -> onTextInputCancelled()
      else -> switchFeature(EditFeature.IDLE)
    }
    return true
  }

  /**
   * Drops all history before notifying the listener; no bitmap is produced and the views keep
   * their current edits.
   */
  fun onCancelClicked() {
    draftManager.undoStack.clear()
    draftManager.redoStack.clear()
    draftManager.notifyStateChanged()
    listener.onEditCancelled()
  }

  /**
   * The bitmap is built before the stacks are cleared; clearing the history does not revert
   * anything already applied to the views.
   */
  override fun onConfirmClicked() {
    val result = generateEditedBitmap()
    draftManager.undoStack.clear()
    draftManager.redoStack.clear()
    draftManager.notifyStateChanged()
    listener.onEditCompleted(result)
  }

  /**
   * Each feature button toggles: tapping the active feature returns to IDLE.
   */
  override fun onCropClicked() {
    toggleFeature(EditFeature.CROP)
  }

  override fun onGraffitiClicked() {
    toggleFeature(EditFeature.GRAFFITI)
  }

  override fun onMosaicClicked() {
    toggleFeature(EditFeature.MOSAIC)
  }

  override fun onTextClicked() {
    toggleFeature(EditFeature.TEXT)
  }

  // ---- 文字输入回调 ----

  override fun onTextInputCancelled() {
    // 取消时只把正在编辑的图层复位为 INIT，不改动草稿历史。
    editingTextLayer?.let {
      it.state = FloatLayerState.INIT
      it.invalidate()
    }
    editingTextLayer = null
    switchFeature(EditFeature.IDLE)
  }

  /**
   * A non-null editingTextLayer means the panel was opened from an existing layer, so that layer
   * is re-rendered in place instead of a new one being added; either way the switch to IDLE runs
   * exitTextMode, which closes the panel.
   */
  override fun onTextInputConfirmed(textLayerInfo: TextLayerInfo) {
    val editingLayer = editingTextLayer
    if (editingLayer != null) {
      updateTextLayer(editingLayer, textLayerInfo)
      editingTextLayer = null
    } else {
      addTextLayer(textLayerInfo)
    }
    switchFeature(EditFeature.IDLE)
  }

  // ---- 导出 ----

  /**
   * 生成最终产物：按裁剪区截取原图，按最短边按需放大（有涂抹或贴图时至 1080px，否则至 64px），
   * 绘制涂抹，再按裁剪旋转角旋转整图并合成贴图。
   */
  private fun generateEditedBitmap(): Bitmap {
    // The token list is checked once up front; when it is empty no drawer lambda is built and the
    // stroke branch below is skipped.
    val noBrush = brushDrawView.getTokens().isEmpty()
    val brushDrawer: ((Canvas, RectF, Int, Int) -> Unit)? =
      if (noBrush) {
        null
      } else {
        // Receives the output canvas, the rect that the full uncropped image occupies on it, and
        // the canvas size used to bound the mosaic layer.
        draw@{ canvas, imageRect, width, height ->
          val tokens = brushDrawView.getTokens()
          if (tokens.isEmpty()) return@draw
          val mosaicBitmap = brushDrawView.mosaicBaseBitmap
          if (mosaicBitmap != null) {
            val mosaicTokens = tokens.filter { it.mode == BrushMode.MOSAIC }
            if (mosaicTokens.isNotEmpty()) {
              // 先画马赛克路径作遮罩，再以 SRC_IN 填入马赛克底图
              val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
              for (token in mosaicTokens) {
                brushDrawView.drawTokenPath(canvas, token, imageRect)
              }
              val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
              maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
              canvas.drawBitmap(mosaicBitmap, null, imageRect, maskPaint)
              canvas.restoreToCount(saveCount)
            }
          }
          // Graffiti is drawn after the mosaic layer is merged, so graffiti strokes appear above
          // the mosaic.
          brushDrawView.drawGraffitiPaths(canvas, imageRect)
        }
      }

    val pasters: List<Paster> = floatLayerContainer.allPasters
    val cropState = cropProcessor.cropState
    val paint = processor.paint
    val rotation = cropState.rotation
    val cropRect = cropState.cropRect

    // 按归一化裁剪区截取原图
    var image = sourceImage
    // cropRect is normalized to 0..1 of the source, and the full rect 0,0,1,1 skips the copy.
    // Example: on a 4000×3000 source, rect (0.25, 0.1, 0.75, 0.6) gives x 1000, y 300 and size
    // 2000×1500; coerceIn keeps the origin inside the bitmap and the size between 1 and the
    // remaining width or height.
    if (cropRect.left != 0f || cropRect.top != 0f || cropRect.right != 1f || cropRect.bottom != 1f) {
      val x = (cropRect.left * image.width).toInt().coerceIn(0, image.width - 1)
      val y = (cropRect.top * image.height).toInt().coerceIn(0, image.height - 1)
      image =
        Bitmap.createBitmap(
          image,
          x,
          y,
          (cropRect.width() * image.width).toInt().coerceIn(1, image.width - x),
          (cropRect.height() * image.height).toInt().coerceIn(1, image.height - y),
        )
    }

    // Scaling only raises the shortest side and never shrinks. Example: a 600×400 crop with
    // strokes gets scale 1080 / 400 = 2.7 and becomes 1620×1080; a 2000×1500 crop keeps scale 1;
    // with no strokes or pasters, only a short side below 64 triggers growth.
    val needsHighRes = !noBrush || pasters.isNotEmpty()
    val minSide = minOf(image.width, image.height)
    val scale =
      if (minSide > 0) {
        val targetMinSide = if (needsHighRes) 1080 else 64
        if (minSide < targetMinSide) targetMinSide.toFloat() / minSide else 1f
      } else {
        1f
      }

    var result: Bitmap
    if (!noBrush && brushDrawer != null) {
      val width = (image.width * scale).toInt().coerceAtLeast(1)
      val height = (image.height * scale).toInt().coerceAtLeast(1)
      // The lower bound keeps the divisions below from dividing by zero on a degenerate crop.
      val cropWidth = cropRect.width().coerceAtLeast(0.0001f)
      val cropHeight = cropRect.height().coerceAtLeast(0.0001f)
      // 涂抹按完整原图坐标绘制，换算出完整原图在裁剪后画布上的位置
      val fullWidth = width / cropWidth
      val fullHeight = height / cropHeight
      val left = -cropRect.left * fullWidth
      val top = -cropRect.top * fullHeight
      val imageRect = RectF(left, top, fullWidth + left, fullHeight + top)
      result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(result)
      canvas.drawBitmap(image, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)
      brushDrawer(canvas, imageRect, width, height)
    } else if (scale > 1.0001f) {
      val width = (image.width * scale).toInt().coerceAtLeast(1)
      val height = (image.height * scale).toInt().coerceAtLeast(1)
      result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
      Canvas(result).drawBitmap(image, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)
    } else {
      result = image
    }

    // Normalizes any integer rotation, negatives included, into 0..359: -90 becomes 270 and 450
    // becomes 90.
    val rotationDegrees = (rotation % 360 + 360) % 360
    if (rotationDegrees != 0) {
      val matrix = Matrix()
      matrix.postRotate(rotationDegrees.toFloat())
      // Filtering smooths the resampling; a 90 or 270 turn swaps the width and height of the
      // result.
      result = Bitmap.createBitmap(result, 0, 0, result.width, result.height, matrix, true)
    }
    // Without pasters the rotated bitmap is returned directly; pasters need a mutable ARGB copy to
    // draw on.
    if (pasters.isEmpty()) return result

    val output = result.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(output)
    // Paster sizes are ratios of the unrotated content, so after a quarter turn the output's width
    // and height are swapped back. Example: 1080×1620 content turned 90° gives a 1620×1080 output,
    // and a widthRatio of 0.5 still yields 540 px.
    val quarterTurn = rotationDegrees == 90 || rotationDegrees == 270
    // 贴图尺寸按旋转前的内容宽高换算
    val contentWidth = if (quarterTurn) output.height.toFloat() else output.width.toFloat()
    val contentHeight = if (quarterTurn) output.width.toFloat() else output.height.toFloat()
    for (paster in pasters) {
      val centerX = paster.centerX
      val centerY = paster.centerY
      // 归一化中心点随整图旋转
      val rotatedCenter =
        when (rotationDegrees) {
          90 -> PointF(1f - centerY, centerX)
          180 -> PointF(1f - centerX, 1f - centerY)
          270 -> PointF(centerY, 1f - centerX)
          else -> PointF(centerX, centerY)
        }
      val x = rotatedCenter.x * output.width
      val y = rotatedCenter.y * output.height
      val pasterWidth = paster.widthRatio * contentWidth
      val pasterHeight = paster.heightRatio * contentHeight
      val angle = paster.rotation
      // Each paster rotates about its own center by its own angle; the finally block restores the
      // canvas even if drawing throws, so later pasters never inherit a leftover rotation.
      val save = canvas.save()
      canvas.rotate(angle, x, y)
      try {
        val halfWidth = pasterWidth / 2f
        val halfHeight = pasterHeight / 2f
        canvas.drawBitmap(paster.bitmap, null, RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight), paint)
      } finally {
        canvas.restoreToCount(save)
      }
    }
    return output
  }

  // ---- 工具栏交互 ----

  private fun addTextLayer(textLayerInfo: TextLayerInfo) {
    // Stores the info as the layer's tag so a later edit can restore it. The layer is placed at
    // the computed center when the content area is ready, added and selected on the next frame,
    // then reported through the container listener, which records an add entry.
    val bitmap = textGenerator.generate(textLayerInfo)
    val layer = FloatLayer(context, floatLayerContainer)
    layer.showDelete = true
    layer.attachedTag = textLayerInfo
    layer.imageBitmap = bitmap
    val initialCenter = computeTextInitialCenter()
    val layers = floatLayerContainer.layers
    if (initialCenter != null) {
      layer.pendingInitialCenter = initialCenter
    }
    if (!layers.contains(layer)) {
      layers.add(layer)
      floatLayerContainer.addView(layer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
      // Selection is posted so it runs after the layer has been attached.
      layer.post { floatLayerContainer.selectLayer(layer) }
      floatLayerContainer.listener?.onLayerAdded(layer)
    }
  }

  /**
   * 新增文字浮层的初始中心：初始内容区横向居中、竖向 40% 处，换算到当前内容区坐标；
   * 内容区未就绪时返回 null。
   */
  private fun computeTextInitialCenter(): PointF? {
    val screenRect = transformLayout.initContentLayout ?: return null
    val contentRect = transformLayout.contentRect ?: return null
    // Example: an initial layout of (0, 200)–(1000, 1700) and a current content rect with left
    // 100, top 150 and width 2000 give zoom 2, so the center is ((500 − 100) / 2, (200 + 600 −
    // 150) / 2) = (200, 325).
    val zoom = contentRect.width().toFloat() / screenRect.width()
    return PointF(
      (screenRect.centerX() - contentRect.left) / zoom,
      (screenRect.top + screenRect.height() * 0.4f - contentRect.top) / zoom,
    )
  }

  private fun createBottomBarLayoutParams(): LayoutParams {
    val height = dpToPx(context, FEATURE_BAR_HEIGHT_DP).toInt()
    val bottomMargin = dpToPx(context, FEATURE_BAR_BOTTOM_MARGIN_DP).toInt()
    return LayoutParams(LayoutParams.MATCH_PARENT, height).apply {
      gravity = Gravity.BOTTOM
      this.bottomMargin = bottomMargin
    }
  }

  private fun createBottomScrimLayoutParams(): LayoutParams {
    val height = dpToPx(context, BOTTOM_SCRIM_HEIGHT_DP).toInt()
    return LayoutParams(LayoutParams.MATCH_PARENT, height).apply {
      gravity = Gravity.BOTTOM
    }
  }

  /**
   * The crop reserve doubles as the toolbar's bottom margin. At 100 dp it equals the feature bar's
   * 30 dp margin plus its 70 dp height, so the 56 dp toolbar sits directly above the feature bar.
   */
  private fun createBrushToolBarLayoutParams(): LayoutParams {
    val height = dpToPx(context, BRUSH_TOOLBAR_HEIGHT_DP).toInt()
    val bottomMargin = dpToPx(context, CROP_BOTTOM_RESERVED_HEIGHT_DP).toInt()
    return LayoutParams(LayoutParams.MATCH_PARENT, height).apply {
      gravity = Gravity.BOTTOM
      this.bottomMargin = bottomMargin
    }
  }

  /** 裁剪会话结束：有变化时记入草稿，然后回到空闲态。 */
  private fun createCropControlListener(): CropControlListener =
    object : CropControlListener {
      // A null change adds no draft. In every case the session ends by switching to IDLE, and that
      // switch first runs hideCropControlView.
      override fun onCropSessionFinished(change: CropChange?) {
        change?.let {
          draftManager.undoStack.add(CropDraft(it.previous, it.next))
          draftManager.redoStack.clear()
          draftManager.notifyStateChanged()
        }
        switchFeature(EditFeature.IDLE)
      }
    }

  /**
   * Handed to each draft's undo and redo; applyCropState replaces the crop processor's state and
   * re-maps the layers to it.
   */
  private fun createEditContext(): EditContext =
    object : EditContext {
      override val brushDrawView: BrushDrawView
        get() = this@ImageEditView.brushDrawView
      override val floatLayerContainer: FloatLayerContainer
        get() = this@ImageEditView.floatLayerContainer
      val transformLayout: TransformLayout
        get() = this@ImageEditView.transformLayout

      override fun applyCropState(state: CropState) {
        cropProcessor.cropState = state
        cropProcessor.refresh()
      }
    }

  /** 浮层的增删与变换记入草稿，编辑请求进入文字态。 */
  private fun createFloatLayerContainerListener(): FloatLayerListener =
    object : FloatLayerListener {
      override fun onLayerAdded(layer: FloatLayer) {
        // 0 = 添加
        draftManager.undoStack.add(LayerDraft(layer, 0))
        draftManager.redoStack.clear()
        draftManager.notifyStateChanged()
      }

      override fun onLayerRemoved(layer: FloatLayer) {
        // 1 = 移除
        draftManager.undoStack.add(LayerDraft(layer, 1))
        draftManager.redoStack.clear()
        draftManager.notifyStateChanged()
      }

      override fun onLayerTransformCommitted(
        layer: FloatLayer,
        before: LayerTransform,
        after: LayerTransform,
      ) {
        draftManager.undoStack.add(LayerTransformDraft(layer, before, after))
        draftManager.redoStack.clear()
        draftManager.notifyStateChanged()
      }

      // The layer is stored first so enterTextMode can restore its text and colour, and so the
      // confirm callback updates this layer instead of adding a new one.
      override fun onLayerEditRequested(layer: FloatLayer) {
        editingTextLayer = layer
        switchFeature(EditFeature.TEXT)
      }
    }

  private fun createScrimView(
    reverse: Boolean,
  ): View {
    val maxAlpha = Color.argb(SCRIM_END_ALPHA, 0, 0, 0)
    // With reverse true the gradient is dark at the top and fades to clear, which suits the top
    // scrim; with false it is dark at the bottom. Alpha 100 out of 255 caps the darkness.
    val colors = if (reverse) intArrayOf(maxAlpha, Color.TRANSPARENT) else intArrayOf(Color.TRANSPARENT, maxAlpha)
    return View(context).apply {
      background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
      isClickable = false
      isFocusable = false
    }
  }

  private fun createTopBar(): TopBar =
    TopBar(
      context,
      object : TopBarListener {
        override fun onCancelClicked() {
          this@ImageEditView.onCancelClicked()
        }

        // Undo pops the newest entry, reverts it through editContext and moves it to the redo
        // stack; redo does the reverse, so an entry moves between the two stacks instead of being
        // rebuilt.
        override fun onUndoClicked() {
          val undoStack = draftManager.undoStack
          if (undoStack.isEmpty()) return
          val action = undoStack.removeAt(undoStack.lastIndex)
          action.undo(editContext)
          draftManager.redoStack.add(action)
          draftManager.notifyStateChanged()
        }

        override fun onRedoClicked() {
          val redoStack = draftManager.redoStack
          if (redoStack.isEmpty()) return
          val action = redoStack.removeAt(redoStack.lastIndex)
          action.redo(editContext)
          draftManager.undoStack.add(action)
          draftManager.notifyStateChanged()
        }
      },
    )

  private fun createTopBarLayoutParams(): LayoutParams {
    val height = dpToPx(context, TOP_BUTTON_HEIGHT_DP).toInt()
    val margin = dpToPx(context, TOP_BAR_HORIZONTAL_MARGIN_DP).toInt()
    return LayoutParams(LayoutParams.MATCH_PARENT, height).apply {
      gravity = Gravity.TOP
      topMargin = dpToPx(context, TOP_BAR_MARGIN_TOP_DP).toInt()
      marginStart = margin
      marginEnd = margin
    }
  }

  private fun createTopScrimLayoutParams(): LayoutParams {
    val height = dpToPx(context, TOP_SCRIM_HEIGHT_DP).toInt()
    return LayoutParams(LayoutParams.MATCH_PARENT, height).apply {
      gravity = Gravity.TOP
    }
  }

  /** 进入涂鸦 / 马赛克：打开绘制，禁用浮层触摸并取消浮层选中，显示画笔工具栏。 */
  private fun enterBrushMode(mode: BrushMode) {
    brushDrawView.visibility = VISIBLE
    brushDrawView.mode = mode
    brushDrawView.eraserEnabled = false
    brushDrawView.drawEnabled = true
    floatLayerContainer.touchEnabled = false
    floatLayerContainer.selectedLayer?.let {
      // Only SELECTED or EDIT layers are reset to INIT, but the selected layer is invalidated in
      // every case so the change is drawn.
      if (it.state == FloatLayerState.SELECTED || it.state == FloatLayerState.EDIT) {
        it.state = FloatLayerState.INIT
      }
      it.invalidate()
    }
    floatLayerContainer.selectedLayer = null
    transformLayout.touchActive = true
    transformLayout.setOnTouchListener(transformLayout)
    // 单指用于绘制，不平移图片
    transformLayout.allowSingleFingerPan = false
    showBrushToolBar(mode)
  }

  /** 进入裁剪：关闭绘制与浮层触摸，复位变换，隐藏操作栏并显示裁剪控制层。 */
  private fun enterCropMode() {
    // Existing strokes stay visible while cropping so they are seen with the image, but new
    // drawing is off.
    brushDrawView.visibility = if (brushDrawView.getTokens().isEmpty()) GONE else VISIBLE
    brushDrawView.drawEnabled = false
    floatLayerContainer.visibility = VISIBLE
    floatLayerContainer.touchEnabled = false
    floatLayerContainer.selectedLayer?.let {
      if (it.state == FloatLayerState.SELECTED || it.state == FloatLayerState.EDIT) {
        it.state = FloatLayerState.INIT
      }
      it.invalidate()
    }
    floatLayerContainer.selectedLayer = null
    // Zoom and pan are reset before the crop control view is created against this layout.
    transformLayout.reset()
    transformLayout.touchActive = true
    transformLayout.setOnTouchListener(transformLayout)
    transformLayout.allowSingleFingerPan = true
    showOperationViews(false)
    showCropControlView()
  }

  private fun enterFeature(feature: EditFeature) {
    when (feature) {
      EditFeature.IDLE -> enterIdleMode()
      EditFeature.CROP -> enterCropMode()
      EditFeature.GRAFFITI -> enterBrushMode(BrushMode.GRAFFITI)
      EditFeature.MOSAIC -> enterBrushMode(BrushMode.MOSAIC)
      EditFeature.TEXT -> enterTextMode()
    }
  }

  /**
   * Re-enables layer touch and single-finger pan; it does not change drawEnabled, which
   * exitBrushMode turns off when leaving a brush mode.
   */
  private fun enterIdleMode() {
    brushDrawView.visibility = if (brushDrawView.getTokens().isEmpty()) GONE else VISIBLE
    floatLayerContainer.visibility = VISIBLE
    floatLayerContainer.touchEnabled = true
    transformLayout.touchActive = true
    transformLayout.setOnTouchListener(transformLayout)
    transformLayout.allowSingleFingerPan = true
    showOperationViews(true)
  }

  /**
   * When re-editing, restores the text with the cursor at the end, the dark-text flag and the
   * palette selection from the layer's stored info. It then focuses the input, shows the keyboard
   * after 200 ms, routes IME insets to the panel and deselects any layer.
   */
  private fun enterTextMode() {
    showOperationViews(false)

    // 编辑已有文字层时，从 attachedTag 取回其 TextLayerInfo 回显。
    val info = editingTextLayer?.attachedTag as? TextLayerInfo

    val colorViews = textInputPanel.colorViews
    val palette = textInputPanel.palette
    val editText = textInputPanel.editText
    textInputPanel.visibility = VISIBLE

    if (info != null) {
      editText.setText(info.lines.joinToString("\n"))
      editText.setSelection(editText.text.length)

      // useDarkText is true exactly when the stored info has an explicit colour; the colour to
      // show falls back to defaultColor otherwise.
      textInputPanel.useDarkText = info.color != null

      val refreshColor = info.color ?: info.defaultColor
      textInputPanel.refreshPalette()
      // If the colour is in the palette, the old swatch loses its highlight and the matched one
      // gains it; otherwise the current selection is kept and reapplied after a post.
      val paletteIndex = palette.indexOf(refreshColor)
      if (paletteIndex >= 0) {
        if (paletteIndex < colorViews.size) {
          // 切换色版高亮到回显颜色
          val previousIndex = textInputPanel.selectedIndex
          if (previousIndex < colorViews.size) {
            colorViews[previousIndex].background = textInputPanel.createSwatchBackground(palette[previousIndex], false)
          }
          textInputPanel.selectedIndex = paletteIndex
          if (paletteIndex < colorViews.size) {
            colorViews[paletteIndex].background = textInputPanel.createSwatchBackground(palette[paletteIndex], true)
          }
          var textColor = palette[textInputPanel.selectedIndex]
          if (textInputPanel.useDarkText) {
            // 按亮度选黑或白文字
            val luminance = Color.red(textColor) * 0.299 + Color.green(textColor) * 0.587 + Color.blue(textColor) * 0.114
            textColor = if (luminance > 150.0) Color.BLACK else Color.WHITE
          }
          editText.setTextColor(textColor)
          textInputPanel.refreshInput()
        }
      } else {
        var textColor = palette[textInputPanel.selectedIndex]
        if (textInputPanel.useDarkText) {
          val luminance = Color.red(textColor) * 0.299 + Color.green(textColor) * 0.587 + Color.blue(textColor) * 0.114
          textColor = if (luminance > 150.0) Color.BLACK else Color.WHITE
        }
        editText.setTextColor(textColor)
        textInputPanel.post { textInputPanel.applySelection(animate = false) }
      }
    }

    editText.requestFocus()
    // 面板可见并获得焦点后再延迟弹出软键盘。
    val imm = textInputPanel.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    editText.postDelayed(
      {
        imm.showSoftInput(textInputPanel.editText, InputMethodManager.SHOW_IMPLICIT)
      },
      200L,
    )
    // Set again on each entry; it forwards the insets to the panel and returns them unchanged.
    ViewCompat.setOnApplyWindowInsetsListener(textInputPanel) { _, insets ->
      textInputPanel.applyImeInsets(insets)
      insets
    }
    ViewCompat.requestApplyInsets(textInputPanel)

    // 进入文字输入态时取消浮层选中。
    floatLayerContainer.selectedLayer?.let {
      if (it.state == FloatLayerState.SELECTED || it.state == FloatLayerState.EDIT) {
        it.state = FloatLayerState.INIT
      }
      it.invalidate()
    }
    floatLayerContainer.selectedLayer = null
  }

  /**
   * Leaves brushDrawView visible; the next feature's entry decides its visibility.
   */
  private fun exitBrushMode() {
    brushDrawView.drawEnabled = false
    hideBrushToolBar()
    floatLayerContainer.touchEnabled = true
  }

  /**
   * Runs before currentFeature changes, so it tears down the views of the feature being left.
   */
  private fun exitCurrentFeature() {
    when (currentFeature) {
      EditFeature.IDLE -> {}
      EditFeature.CROP -> hideCropControlView()
      EditFeature.GRAFFITI -> exitBrushMode()
      EditFeature.MOSAIC -> exitBrushMode()
      EditFeature.TEXT -> exitTextMode()
    }
  }

  /**
   * Only closes the panel and restores the bars; editingTextLayer is cleared by the confirm and
   * cancel callbacks, not here.
   */
  private fun exitTextMode() {
    textInputPanel.close()
    showOperationViews(true)
  }

  /**
   * The field is cleared at once while the fade runs, and the view removes itself when the
   * animation ends.
   */
  private fun hideBrushToolBar() {
    val toolBar = brushToolBar ?: return
    brushToolBar = null
    animateSlideOutAndRemove(toolBar)
  }

  private fun hideCropControlView() {
    val controlView = cropControlView ?: return
    cropControlView = null
    removeView(controlView)
    // 退出裁剪后取消底部预留并刷新映射。
    cropProcessor.bottomReserve = 0
    cropProcessor.refresh()
  }

  private fun showBrushToolBar(mode: BrushMode) {
    // Normally already null, because exitBrushMode cleared it; a leftover toolbar is removed
    // without animation.
    brushToolBar?.let { removeView(it) }
    val toolBar =
      BrushToolBar(
        context,
        mode,
        object : BrushToolListener {
          override fun onEraserSelected() {
            brushDrawView.eraserEnabled = true
          }

          override fun onEraserDeselected() {
            brushDrawView.eraserEnabled = false
          }

          // Picking a colour turns the eraser off so the next stroke draws with that colour.
          override fun onColorSelected(color: Int) {
            brushDrawView.eraserEnabled = false
            brushDrawView.color = color
          }

          override fun onMosaicShapeSelected(shape: MosaicShape) {
            brushDrawView.mosaicShape = shape
          }
        },
      )
    brushToolBar = toolBar
    addView(toolBar, createBrushToolBarLayoutParams())
    animateSlideIn(toolBar)
  }

  private fun showCropControlView() {
    cropControlView?.let { removeView(it) }
    // 为裁剪控制栏预留底部空间后刷新映射。
    cropProcessor.bottomReserve = dpToPx(context, CROP_BOTTOM_RESERVED_HEIGHT_DP).toInt()
    cropProcessor.refresh()
    val controlView =
      CropControlView(context, transformLayout, cropProcessor, createCropControlListener())
    cropControlView = controlView
    addView(controlView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
  }

  /**
   * Used both to hide the bars while drawing or pinching and to bring them back; the brush toolbar
   * is affected only while it exists.
   */
  private fun showOperationViews(show: Boolean) {
    val visibility = if (show) VISIBLE else GONE
    topBar?.visibility = visibility
    editFeatureBar.visibility = visibility
    topScrimView.visibility = visibility
    bottomScrimView.visibility = visibility
    brushToolBar?.visibility = visibility
  }

  // ---- 功能切换 ----

  /** [editFeatureBar] 仅由本函数更新选中渲染，避免各入口分散置位。 */
  private fun switchFeature(newFeature: EditFeature) {
    // Order matters: the exit step acts on the old currentFeature and the enter step on the new
    // one.
    exitCurrentFeature()
    currentFeature = newFeature
    enterFeature(newFeature)

    // All four buttons are cleared first, then at most one is selected; IDLE selects none.
    editFeatureBar.apply {
      graffitiButton.isSelected = false
      textButton.isSelected = false
      cropButton.isSelected = false
      mosaicButton.isSelected = false
      when (newFeature) {
        EditFeature.IDLE -> {}
        EditFeature.CROP -> cropButton.isSelected = true
        EditFeature.GRAFFITI -> graffitiButton.isSelected = true
        EditFeature.MOSAIC -> mosaicButton.isSelected = true
        EditFeature.TEXT -> textButton.isSelected = true
      }
    }
  }

  private fun toggleFeature(feature: EditFeature) {
    if (currentFeature == feature) {
      switchFeature(EditFeature.IDLE)
    } else {
      switchFeature(feature)
    }
  }

  /**
   * Re-renders the bitmap from the new info, replaces the stored tag so a later edit restores the
   * latest text, and resets the layer to INIT.
   */
  private fun updateTextLayer(
    layer: FloatLayer,
    textLayerInfo: TextLayerInfo,
  ) {
    val bitmap = textGenerator.generate(textLayerInfo)
    layer.attachedTag = textLayerInfo
    layer.imageBitmap = bitmap

    layer.state = FloatLayerState.INIT
    layer.invalidate()
  }

  /**
   * Sizes are in dp and are converted with dpToPx where they are used; SCRIM_END_ALPHA is on the
   * 0..255 alpha scale.
   */
  private companion object {
    // ---- 动画常量 ----

    const val ANIMATION_DURATION_MS = 200L

    // ---- 尺寸常量 ----

    const val BOTTOM_SCRIM_HEIGHT_DP = 180
    const val BRUSH_TOOLBAR_HEIGHT_DP = 56
    /** 底部预留高度：裁剪时为裁剪控制栏预留，也用作画笔工具栏的底部外边距。 */
    const val CROP_BOTTOM_RESERVED_HEIGHT_DP = 100
    const val FEATURE_BAR_BOTTOM_MARGIN_DP = 30
    const val FEATURE_BAR_HEIGHT_DP = 70
    const val SCRIM_END_ALPHA = 100
    const val TOP_BAR_HORIZONTAL_MARGIN_DP = 10
    const val TOP_BAR_MARGIN_TOP_DP = 8
    const val TOP_BUTTON_HEIGHT_DP = 40
    const val TOP_SCRIM_HEIGHT_DP = 120
  }

  private fun applyStatusBarInsetToTopBar() {
    // Called once in init, after the top bar has been added; it passes 8 dp converted to pixels.
    val bar = topBar ?: return
    bar.applySystemInsetPadding(dpToPx(context, 8).toInt())
  }

  /**
   * Despite the name, it only fades alpha from 0 to 1 over 200 ms; setListener(null) drops any end
   * listener left on the view's animator by an earlier fade-out.
   */
  private fun animateSlideIn(view: View) {
    view.alpha = 0f
    view.visibility = VISIBLE
    view
      .animate()
      .alpha(1f)
      .setDuration(ANIMATION_DURATION_MS)
      .setListener(null)
      .start()
  }

  /**
   * Fades to 0 over 200 ms and removes the view from this layout when the fade ends.
   */
  private fun animateSlideOutAndRemove(view: View) {
    view
      .animate()
      .alpha(0f)
      .setDuration(ANIMATION_DURATION_MS)
      .setListener(
        object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            removeView(view)
          }
        },
      ).start()
  }
}

/*
 * Holds an immutable description of a bubble popup: the view it points at, the side it appears on,
 * and whether it asks for an action or confirms one. It always passes 1001 as the tutorial type,
 * which the manager uses to route it to bubble handling.
 */
package com.jaldelin.snap.blockingTutorial;

import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Model for displaying bubble view when running blocking tutorial
 */
public class BubblePopupModel extends TutorialModel {
  public final int anchorViewId;
  @BubblePosition
  public final int bubblePosition;
  @BubbleType
  public final int bubbleType;

  public BubblePopupModel(int tutorialId, @StringRes int titleStringId, @IdRes int anchorViewId,
                          @BubblePosition int bubblePosition, @BubbleType int bubbleType) {
    // 1001 is the type value the manager checks before casting a model to BubblePopupModel.
    super(tutorialId, 1001, titleStringId);
    this.anchorViewId = anchorViewId;
    this.bubblePosition = bubblePosition;
    this.bubbleType = bubbleType;
  }

  // Bubble types
  public static final int BUBBLE_TUTORIAL = 1001;
  public static final int BUBBLE_COMPLETED = 1002;
  /**
   * Source-retention IntDefs let lint check arguments without adding anything at runtime.
   */
  @IntDef({BUBBLE_TUTORIAL, BUBBLE_COMPLETED})
  @Retention(RetentionPolicy.SOURCE)
  public @interface BubbleType {}

  // Bubble positions
  public static final int POSITION_TO_LEFT = 101;
  public static final int POSITION_TO_RIGHT = 102;
  public static final int POSITION_ABOVE = 103;
  public static final int POSITION_BELOW = 104;
  @IntDef({POSITION_TO_LEFT, POSITION_TO_RIGHT, POSITION_ABOVE, POSITION_BELOW})
  @Retention(RetentionPolicy.SOURCE)
  public @interface BubblePosition {}
}

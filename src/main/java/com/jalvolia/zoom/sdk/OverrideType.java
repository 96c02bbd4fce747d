/*
 * Names the kinds of interface override, covering frame and feedback bar size and margins,
 * transitions, opacity and screen behaviour.
 */
package com.jalvolia.zoom.sdk;

enum OverrideType {
  FRAME_SIZE,
  FRAME_TOP_MARGIN,
  LOW_LIGHT_MODE,
  RETRY_SIDE_BY_SIDE,
  YOUR_ZOOM_IMAGE_OVERRIDE,
  GET_READY_TO_ZOOM,
  FEEDBACK_BAR_SIZE,
  FEEDBACK_BAR_TOP_MARGIN,
  INTERFACE_ENTRY_TRANSITION_TIME,
  LOCKOUT_DISABLE_GUIDANCE_SCREEN,
  OPAQUE_BACKGROUNDS,
  OPAQUE_OVAL_STROKE,
  CLICKABLE_READY_SCREEN_SUBTEXT
}

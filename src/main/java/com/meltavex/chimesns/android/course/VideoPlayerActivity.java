/*
 * Subclass of TerminalIAcitvity with no own members; VideoCourseDetailFragment.show starts it with
 * the fragment extras.
 */
package com.meltavex.chimesns.android.course;

import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;

public class VideoPlayerActivity extends TerminalIAcitvity {}

package items

import listbinding.ListItem

/** A time label of the create screen's timeline, [width] pixels wide. */
class TimelineListItem(val index: Int, val timeText: String, val width: Int) : ListItem

/** The gap in front of the timeline's labels. */
class TimelineDivider(val count: Int) : ListItem

/** One bar of the create screen's histogram. */
class ProgressListItem(val height: Int, val isDisabled: Boolean) : ListItem

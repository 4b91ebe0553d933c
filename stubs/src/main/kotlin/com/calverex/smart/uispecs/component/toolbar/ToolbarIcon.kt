// Stand-in for the platform UI kit's toolbar icons (com.calverex.smart.uispecs.component.toolbar.ToolbarIcon): the
// same icon set as the kit's ThingCommonToolbarIcon, under the name the pairing pages use.
package com.calverex.smart.uispecs.component.toolbar

typealias ToolbarIcon = com.calverex.smart.widget.common.toolbar.ThingCommonToolbarIcon

package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;

/**
 * The group action result queued by handleGroupAction; it runs when the screen can take it.
 */
final class PostingPermissionsFragment$2 extends EventAction {
    final PostingPermissionsFragment this$0;
    final int val$result;
    final GroupAction val$groupAction;

    PostingPermissionsFragment$2(PostingPermissionsFragment fragment, String name, int result, GroupAction groupAction) {
        super(name);
        this.this$0 = fragment;
        this.val$result = result;
        this.val$groupAction = groupAction;
    }

    @Override
    public final void run(IUIElement element) {
        PostingPermissionsFragment.access$130200(this$0, val$result);
    }
}

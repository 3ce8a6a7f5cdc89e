// Stand-in for Fabric API's AttachmentSyncPredicate: the stand-in never syncs, so nothing asks it.
package net.fabricmc.fabric.api.attachment.v1;

public interface AttachmentSyncPredicate {
    static AttachmentSyncPredicate all() {
        return new AttachmentSyncPredicate() { };
    }
}

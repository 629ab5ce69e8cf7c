package com.esri.android.map.popup;

import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * Interface to add, delete and return attachments to/from PopupContainerView.
 */
public interface AttachmentView {

  /**
   * Returns a list of File to be added to the attachment.
   * 
   * @return List<File>
   */
  public List<File> getAddedAttachments();

  /**
   * Returns a list of attachment IDs to be deleted from the attachment.
   * 
   * @return List<Integer>
   */
  public List<Integer> getDeletedAttachmentIDs();

  /**
   * Adds an attachment to the content view.
   * 
   * @param uri
   *          The content URI of the attachment.
   */
   void addAttachment(Uri uri);

}

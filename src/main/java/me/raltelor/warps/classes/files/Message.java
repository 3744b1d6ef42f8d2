/*
 * Describes one default messages.yml entry: a key, its default text and optional comments.
 * FileHelper adds any missing key with that text on startup, and MessagesHelper falls back to the
 * same text when the file lacks the key.
 */
package me.raltelor.warps.classes.files;

import java.util.List;

public class Message {
  private final String key;
  private final String value;
  private List<String> comments;
  private boolean inlineComments = false;

  public Message(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public Message(String key, String value, List<String> comments, boolean inlineComments) {
    this.key = key;
    this.value = value;
    this.comments = comments;
    this.inlineComments = inlineComments;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  public List<String> getComments() {
    return comments;
  }

  public boolean getInlineComments() {
    return inlineComments;
  }
}

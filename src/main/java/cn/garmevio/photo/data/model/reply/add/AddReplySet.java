/*
 * Declares an empty class that carries no data.
 */
package cn.garmevio.photo.data.model.reply.add;

public class AddReplySet {
}

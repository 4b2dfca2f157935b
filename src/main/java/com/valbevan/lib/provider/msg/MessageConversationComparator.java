/*
 * Sorts conversations newest first: a larger date value places that conversation earlier in the
 * list.
 */
package com.valbevan.lib.provider.msg;

import java.util.Comparator;

public class MessageConversationComparator implements
		Comparator<MessageConversation> {

	@Override
	public int compare(MessageConversation lhs, MessageConversation rhs) {
		return rhs.getDate() > lhs.getDate() ? 1 : (rhs.getDate() < lhs.getDate() ? -1 : 0);
	}

}

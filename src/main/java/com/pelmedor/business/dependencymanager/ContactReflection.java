/*
 * Reaches the chat, share and square components by class and method name at call time, so the app
 * builds and runs whether or not those classes are present. Every reflective call goes through
 * invokeStatic, which returns null when the class or method is absent or the call throws.
 * ShareReflection and SquareReflction use the same helper. START_CHAT puts the single-chat call
 * behind the IStartChat interface.
 */
package com.pelmedor.business.dependencymanager;

import android.content.Context;

import com.jh.common.messagecenter.DefaultMessageHandler;
import com.pelmedor.business.client.message.BTPMessageHandler;

/**
 * 通过反射调用可选的聊天组件；组件不存在时不做任何事
 */
public class ContactReflection {

	private static final String CONTACT_MANAGER = "com.jh.contact.manager.ContactManager";

	/**
	 * 单聊入口
	 */
	public interface IStartChat {
		void startSingleChat(Context context, String sender, String senderType, String senderName, String icon);
	}

	/**
	 * There is one shared instance, and each startSingleChat call repeats the lookup, so an absent
	 * chat component makes the call do nothing instead of failing.
	 */
	private static final IStartChat START_CHAT = new IStartChat() {
		public void startSingleChat(Context context, String sender, String senderType, String senderName, String icon) {
			invokeStatic(CONTACT_MANAGER, "startSingleChat",
					new Class<?>[] { Context.class, String.class, String.class, String.class, String.class },
					context, sender, senderType, senderName, icon);
		}
	};

	/**
	 * 调用组件类的静态方法；类或方法不存在、调用失败时返回null
	 */
	static Object invokeStatic(String className, String methodName, Class<?>[] types, Object... args) {
		try {
			// The parameter types must match the target's declared signature exactly, and
			// getMethod finds only public methods. invoke(null, ...) reaches only static methods.
			// Any failure, including an exception thrown inside the target, becomes null through
			// the catch below.
			return Class.forName(className).getMethod(methodName, types).invoke(null, args);
		} catch (Exception e) {
			return null;
		}
	}

	public static void initMessageCenter(Context context) {
		// This registers the BTPMessageHandler singleton directly, without reflection, so this
		// call needs the message-center classes at compile time and at run time.
		DefaultMessageHandler.register(BTPMessageHandler.getInstance());
	}

	public static void executeSetHomePaper(String homeActivityName) {
		invokeStatic(CONTACT_MANAGER, "setHomePaper", new Class<?>[] { String.class }, homeActivityName);
	}

	public static void executeGetInstanceAndClearAllObserver(Context context) {
		invokeStatic(CONTACT_MANAGER, "clearAllObserver", new Class<?>[] { Context.class }, context);
	}

	public static IStartChat getCCStartChatInterfaceInstance() {
		return START_CHAT;
	}
}

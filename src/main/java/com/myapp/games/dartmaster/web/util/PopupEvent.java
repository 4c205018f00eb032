/*
 * Carries a popup request built by DartsUtil.popup and sent breadth-first over the page: a title,
 * the AJAX target of the triggering request, and a consumer that configures a ModalWindow.
 */
package com.myapp.games.dartmaster.web.util;

import java.util.function.Consumer;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;

public class PopupEvent {

	private final AjaxRequestTarget target;
	/**
	 * Only stored here; whoever handles the event decides when and on which window it runs.
	 */
	private final Consumer<ModalWindow> consumer;
	private final String title;

	public PopupEvent(String title, AjaxRequestTarget target, Consumer<ModalWindow> consumer) {
		this.target = target;
		this.consumer = consumer;
		this.title = title;
	}

	public AjaxRequestTarget getTarget() {
		return target;
	}

	public String getPopupTitle() {
		return this.title;
	}

	public Consumer<ModalWindow> getPopupConsumer() {
		return consumer;
	}
}

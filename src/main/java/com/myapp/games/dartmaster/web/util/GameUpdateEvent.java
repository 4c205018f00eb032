/*
 * Carries a key naming a game update and the AJAX target of the triggering request;
 * DartsUtil.broadcast sends it breadth-first over the page.
 */
package com.myapp.games.dartmaster.web.util;

import org.apache.wicket.ajax.AjaxRequestTarget;

public class GameUpdateEvent {

	private final AjaxRequestTarget target;
	private final String key;

	public GameUpdateEvent(String key, AjaxRequestTarget target) {
		this.target = target;
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public AjaxRequestTarget getTarget() {
		return target;
	}
}

/*
 * A panel that repaints itself over Ajax when a GameUpdateEvent with one of its chosen keys
 * reaches it. Subclasses pick the keys with setTriggerEvents. Events with other payloads or keys
 * are ignored.
 */
package com.myapp.games.dartmaster.web.panels;

import com.myapp.games.dartmaster.web.util.GameUpdateEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.wicket.event.IEvent;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;

public class EventBasedRefreshingContainer extends Panel
{
	private final Set<String> triggerEvents = new LinkedHashSet<>();

	public EventBasedRefreshingContainer(String id, IModel<?> model)
	{
		super(id, model);
		
		// An output markup id is needed before Wicket can add this panel to an AjaxRequestTarget
		// in onEvent.
		setOutputMarkupId(true);
	}
	
	public EventBasedRefreshingContainer(String id)
	{
		this(id, null);
	}
	
	/**
	 * Replaces the whole key set instead of adding to it, so a second call discards the keys from
	 * the first.
	 */
	public EventBasedRefreshingContainer setTriggerEvents(Set<String> triggerEvents)
	{
		this.triggerEvents.clear();
		this.triggerEvents.addAll(triggerEvents);
		
		return this;
	}

	public EventBasedRefreshingContainer setTriggerEvents(String...triggerEvents)
	{
		// Duplicate keys collapse in the set, so listing a key twice has no effect.
		return setTriggerEvents(new HashSet<>(Arrays.asList(triggerEvents)));
	}
	
	@Override
	public void onEvent(IEvent<?> event)
	{
		Object payload = event.getPayload();
		if (!(payload instanceof GameUpdateEvent)) {
			return;
		}
		
		GameUpdateEvent gue = (GameUpdateEvent)payload;
		if (!triggerEvents.contains(gue.getKey())) {
			return;
		}
		
		// Adds this panel to the event's Ajax target, which re-renders it in the response to that
		// request.
		gue.getTarget().add(this);
	}
}

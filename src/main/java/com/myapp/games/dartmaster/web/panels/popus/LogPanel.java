/*
 * Lists the game event log in a popup, one label for each string in the given model, bound to that
 * item's own model.
 */
package com.myapp.games.dartmaster.web.panels.popus;

import java.util.List;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;

public class LogPanel extends Panel {

	public LogPanel(String id, IModel<List<String>> gameEventLogModel) {
		super(id);
		add(new ListView<String>("logItem", gameEventLogModel) {
			@Override
			protected void populateItem(ListItem<String> item) {
				item.add(new Label("message", item.getModel()));
			}
		});
	}

}

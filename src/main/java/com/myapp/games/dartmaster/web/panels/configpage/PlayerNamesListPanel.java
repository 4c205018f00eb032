/*
 * Edits the names list through a text field with an add button and a remove button per entry. It
 * refuses blank names and names already present in any letter case. Before each render,
 * onConfigure inserts the mustParticipate name at index 0 when the list lacks it. That name's
 * remove button is hidden, so the required name cannot be dropped.
 */
package com.myapp.games.dartmaster.web.panels.configpage;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * Edits a list of player names in place. Its own form nests in the caller's form, so adding or
 * removing a name processes none of the caller's fields.
 */
public class PlayerNamesListPanel extends Panel
{
	private final IModel<List<String>> names;
	private final IModel<String> mustParticipate;
	
	public PlayerNamesListPanel(String id, IModel<List<String>> names, IModel<String> mustParticipate)
	{
		super(id, names);
		this.names = names;
		this.mustParticipate = mustParticipate;
		
		Form<Void> form = new Form<>("form");
		add(form);
		
		IModel<String> newName = Model.of();
		TextField<String> nameField = new TextField<>("newName", newName);
		form.add(nameField);
		form.add(new Button("add")
		{
			@Override
			public void onSubmit()
			{
				// trimToEmpty turns both null and whitespace into an empty string, so an untouched
				// field and one holding only spaces both get 'Enter a name.'.
				String name = StringUtils.trimToEmpty(newName.getObject());
				if (name.isEmpty()) {
					nameField.error("Enter a name.");
				}
				else if (hasName(name)) {
					nameField.error("'" + name + "' is already in the list.");
				}
				else {
					names.getObject().add(name);
					// Clearing the model empties the field after a successful add.
					newName.setObject(null);
				}
			}
		});
		
		form.add(new ListView<String>("name", names)
		{
			@Override
			protected void populateItem(ListItem<String> item)
			{
				String name = item.getModelObject();
				item.add(new Label("text", name));
				// With default form processing off, a remove neither validates nor stores the
				// newName field. Visibility compares ignoring case, so 'alice' counts as the
				// required 'Alice'.
				item.add(new Button("remove")
				{
					@Override
					public void onSubmit()
					{
						names.getObject().remove(name);
					}
				}.setDefaultFormProcessing(false).setVisible(!name.equalsIgnoreCase(mustParticipate.getObject())));
			}
		});
	}
	
	private boolean hasName(String name)
	{
		// With Bob listed, 'bob' matches here, which produces the 'already in the list' error.
		return names.getObject().stream().anyMatch(name::equalsIgnoreCase);
	}
	
	@Override
	protected void onConfigure()
	{
		super.onConfigure();
		// the name that must take part is always in the list
		String must = mustParticipate.getObject();
		if (must != null && !hasName(must)) {
			names.getObject().add(0, must);
		}
	}
}

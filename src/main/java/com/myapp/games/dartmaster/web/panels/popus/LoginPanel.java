/*
 * Lets a user log in, or sign up when signupNewUser is true, in a popup form. Login mode checks
 * the credentials in a form validator that stores the matching Player in playerObject. The submit
 * handler then reads that field, or in signup mode sets it to a newly created player. If the
 * session already holds running games, the handler hides the fields and asks for confirmation
 * first. doLogin finally puts playerObject into the DartSession and goes to the home page.
 */
package com.myapp.games.dartmaster.web.panels.popus;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.persistence.DatabaseAccess;
import com.myapp.games.dartmaster.web.DartApplication;
import com.myapp.games.dartmaster.web.DartSession;

import java.util.Arrays;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.form.AjaxSubmitLink;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.form.validation.AbstractFormValidator;
import org.apache.wicket.markup.html.form.validation.EqualPasswordInputValidator;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.validation.IValidatable;
import org.apache.wicket.validation.ValidationError;
import org.apache.wicket.validation.validator.StringValidator;

public class LoginPanel extends Panel {

	@Inject
	private DatabaseAccess databaseAccess;

	private final boolean signupNewUser;
	/**
	 * This field is set by the credential validator in login mode or by the submit handler in
	 * signup mode. It must keep its value across the confirmation submit, when the fields are
	 * hidden.
	 */
	private Player playerObject;

	public LoginPanel(String id, boolean signupNewUser) {
		super(id);
		this.signupNewUser = signupNewUser;
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();

		IModel<String> usernameModel = Model.of("");
		IModel<String> passwordModel = Model.of("");
		IModel<String> password2Model = Model.of("");

		Form<Void> form = new Form<>("login");
		form.setOutputMarkupId(true);

		TextField<String> username = new TextField<>("username", usernameModel);
		PasswordTextField password = new PasswordTextField("password", passwordModel);
		PasswordTextField passwordRepeat = new PasswordTextField("passwordRepeat", password2Model);
		// The repeat-password field is both required and shown only in signup mode.
		passwordRepeat.setRequired(signupNewUser);
		passwordRepeat.setVisible(signupNewUser);
		FeedbackPanel feedback = new FeedbackPanel("feedback");
		feedback.setOutputMarkupId(true);

		form.add(username);
		form.add(password);
		form.add(passwordRepeat);
		form.add(feedback);

		WebMarkupContainer yesNoButtons = new WebMarkupContainer("confirmLoseRunningGames");
		form.add(yesNoButtons);
		yesNoButtons.setVisible(false);
		yesNoButtons.add(new AjaxSubmitLink("yes") {
			@Override
			protected void onSubmit(AjaxRequestTarget target) {
				// "Yes" submits the form again while the fields are hidden, so the validators
				// below skip. doLogin then uses the player stored on the first submit.
				LoginPanel.this.doLogin();
			}
		});
		yesNoButtons.add(new AjaxSubmitLink("no") {
			@Override
			protected void onSubmit(AjaxRequestTarget target) {
				form.info("Login canceled. Enjoy finishing running games, you can decide to login later.");
				yesNoButtons.setVisible(false);
				target.add(form);
			}
		});

		AjaxSubmitLink submitLink = new AjaxSubmitLink("submit") {
			@Override
			protected void onSubmit(AjaxRequestTarget target) {
				String name = usernameModel.getObject();
				if (signupNewUser) {
					Player newPlayer = new Player(name);
					databaseAccess.createPlayer(newPlayer, passwordModel.getObject());
					// An id of zero or less after createPlayer means no player was stored, so
					// signup fails with an exception.
					if (newPlayer.getId() <= 0) {
						throw new RuntimeException("Unable to sign up user '" + name + "'.");
					}
					playerObject = newPlayer;
					form.info("User '" + name + "' has signed up successfully.");
				}
				if (playerObject != null) {
					// Running games in the session belong to the guest session and would be lost
					// by logging in. In that case the fields and this link are hidden, the yes/no
					// buttons appear, and the method returns before logging in.
					if (DartSession.get().listAvailableGames().stream().anyMatch(AbstractGame::isRunning)) {
						setVisible(false);
						username.setVisible(false);
						password.setVisible(false);
						passwordRepeat.setVisible(false);
						yesNoButtons.setVisible(true);
						form.warn("At least one game has been started during a guest session. These games will be lost after you log in. Are you sure you want to proceed with the login?");
						target.add(form);
						return;
					}
				}
				LoginPanel.this.doLogin();
			}
			@Override
			protected void onError(AjaxRequestTarget target) {
				// On validation errors only the feedback panel is re-rendered, to show the
				// messages.
				target.add(feedback);
			}
		};
		form.add(submitLink);
		// Making this link the default button lets the Enter key submit the form through it.
		form.setDefaultButton(submitLink);

		add(form);

		username.setRequired(true).add(new StringValidator(3, 50));
		// Trimming rejects whitespace-only input that the 3 to 50 length check alone would pass,
		// such as three spaces. In signup mode it also rejects a name the database reports as
		// taken.
		username.add((IValidatable<String> validatable) -> {
			String value = StringUtils.trimToEmpty(validatable.getValue());
			if (value.isEmpty()) {
				validatable.error(new ValidationError("Username must not be empty."));
				return;
			}
			if (signupNewUser && databaseAccess.isUsernameTaken(value)) {
				validatable.error(new ValidationError("Username is already taken."));
			}
		});
		password.add(new StringValidator(4, 50));
		if (signupNewUser) {
			form.add(new EqualPasswordInputValidator(password, passwordRepeat) {
				@Override
				public FormComponent<?>[] getDependentFormComponents() {
					// Only visible fields are reported as dependents, so hidden fields do not
					// affect whether this validator runs.
					return visibleFormComponents(password, passwordRepeat);
				}
				@Override
				public void validate(Form<?> form) {
					if (password.isVisible() && passwordRepeat.isVisible()) {
						super.validate(form);
					}
				}
			});
		}
		form.add(new AbstractFormValidator() {
			@Override
			public FormComponent<?>[] getDependentFormComponents() {
				return visibleFormComponents(username, password);
			}
			@Override
			public void validate(Form<?> form) {
				// The check is skipped in signup mode and in the confirmation step, where the
				// fields are hidden. This keeps playerObject from the first submit.
				if (signupNewUser || !username.isVisible() || !password.isVisible()) {
					return;
				}
				// Raw input from getValue is used because form validators run before the field
				// models are updated.
				String usernameValue = username.getValue();
				String passwordValue = password.getValue();
				Player player = databaseAccess.loginPlayer(usernameValue, passwordValue);
				if (player == null) {
					form.error("User does not exist or password is wrong.");
					// A failed login clears any player stored earlier, so a later submit cannot
					// log in with an old match.
					playerObject = null;
				} else {
					playerObject = player;
				}
			}
		});
	}

	private static FormComponent<?>[] visibleFormComponents(FormComponent<?>... formComponents) {
		// This keeps only the components that are currently visible, in their given order.
		return Arrays.stream(formComponents).filter(Component::isVisible).toArray(FormComponent[]::new);
	}

	private void doLogin() {
		// Signup mode passes the newly created player here; login mode passes the player the
		// credential validator found.
		DartSession.get().login(playerObject);
		setResponsePage(DartApplication.get().getHomePage());
	}

}

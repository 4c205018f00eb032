/*
 * Gives every test one lazily built Spring context, created from DartSpringConfiguration after an
 * in-memory H2 data source is bound under a JNDI name. Each test also gets a new DartApplication
 * in a WicketTester, created before the test and destroyed after it.
 */
package com.myapp.games.dartmaster.web;

import com.myapp.games.dartmaster.web.spring.config.DartSpringConfiguration;

import javax.naming.NamingException;

import org.apache.wicket.protocol.http.mock.MockServletContext;
import org.apache.wicket.util.tester.WicketTester;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * One Spring context for all tests, on an in-memory H2 bound where the configuration looks it up,
 * and a fresh DartApplication in a WicketTester for each test.
 */
public abstract class DartTestSupport
{
	private static AnnotationConfigWebApplicationContext spring;
	
	protected WicketTester tester;
	
	@SuppressWarnings("deprecation")
	public static synchronized ApplicationContext spring() throws NamingException
	{
		// The static field, the null check and synchronized together build the context at most
		// once, so data one test writes stays visible to later tests.
		if (spring == null) {
			JdbcDataSource dataSource = new JdbcDataSource();
			// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection
			// closes, for as long as the JVM runs.
			dataSource.setURL("jdbc:h2:mem:dartmaster;DB_CLOSE_DELAY=-1");
			// The binding comes before refresh so the data source is already in the naming context
			// when the beans are built.
			SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/jdbc/DartmasterDatabase", dataSource);
			spring = new AnnotationConfigWebApplicationContext();
			spring.register(DartSpringConfiguration.class);
			spring.refresh();
		}
		return spring;
	}
	
	@BeforeEach
	void startApplication() throws NamingException
	{
		DartApplication application = new DartApplication();
		MockServletContext servletContext = new MockServletContext(application, "target/webjars");
		// Spring's web support finds the root context under this standard attribute.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, spring());
		tester = new WicketTester(application, servletContext);
	}
	
	@AfterEach
	void stopApplication()
	{
		tester.destroy();
	}
}

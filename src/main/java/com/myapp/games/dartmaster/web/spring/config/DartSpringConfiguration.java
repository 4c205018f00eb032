/*
 * Spring configuration for the web application's persistence. The DataSource comes from the
 * container through JNDI, and the entity manager factory is built on it with Hibernate as the JPA
 * provider. Component scanning and JPA repository scanning each cover the packages of two marker
 * classes. The transaction manager and DatabaseAccess are plain beans that Spring wires to these.
 */
package com.myapp.games.dartmaster.web.spring.config;

import com.myapp.games.dartmaster.persistence.DatabaseAccess;
import com.myapp.games.dartmaster.persistence.crud.EnableJpaRepositoriesMarker;
import com.myapp.games.dartmaster.web.SpringComponentMarker;

import java.util.Properties;

import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jndi.JndiTemplate;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.TransactionManager;

@Configuration
@ComponentScan(basePackageClasses = {
		SpringComponentMarker.class,
		com.myapp.games.dartmaster.persistence.SpringComponentMarker.class
})
@EnableJpaRepositories(basePackageClasses = {
		EnableJpaRepositoriesMarker.class,
		com.myapp.games.dartmaster.v2.persistence.crud.EnableJpaRepositoriesMarker.class
})
public class DartSpringConfiguration {

	private static final Logger logger = Logger.getLogger(DartSpringConfiguration.class);

	@Bean
	public DataSource dataSource() throws NamingException {
		JndiTemplate jndiTemplate = new JndiTemplate();
		// The lookup fails with NamingException when the container defines no resource under this
		// name, and bean creation stops there.
		DataSource dataSource = jndiTemplate.lookup("java:comp/env/jdbc/DartmasterDatabase", DataSource.class);

		logger.debug("JNDI Datasource is: " + dataSource);

		return dataSource;
	}

	@Bean
	public LocalContainerEntityManagerFactoryBean entityManagerFactory() throws NamingException {
		LocalContainerEntityManagerFactoryBean fb = new LocalContainerEntityManagerFactoryBean();

		// Inside a @Configuration class this call goes through Spring's proxy, so it returns the
		// dataSource bean rather than doing a second JNDI lookup.
		fb.setDataSource(dataSource());
		fb.setPackagesToScan(new String[]{
				"com.myapp.games.dartmaster.web",
				"com.myapp.games.dartmaster"
		});

		Properties props = new Properties();
		// Hibernate alters the schema at startup to match the mapped entities.
		props.setProperty("hibernate.hbm2ddl.auto", "update");
		fb.setJpaProperties(props);

		fb.setJpaVendorAdapter(new HibernateJpaVendorAdapter());

		return fb;
	}

	@Bean
	public TransactionManager transactionManager() {
		// No factory is set here; JpaTransactionManager takes the EntityManagerFactory from the
		// bean factory it is created in.
		return new JpaTransactionManager();
	}

	@Bean
	public DatabaseAccess databaseAccess() {
		return new DatabaseAccess();
	}
}

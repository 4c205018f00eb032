/*
 * Spring Data derives these case-insensitive player lookups by name from the method names.
 */
package com.myapp.games.dartmaster.persistence.crud;

import com.myapp.games.dartmaster.Player;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PlayerRepository extends JpaRepository<Player, Long>
{
	Player findFirstByNameIgnoreCase(String name);
	
	boolean existsByNameIgnoreCase(String name);
}

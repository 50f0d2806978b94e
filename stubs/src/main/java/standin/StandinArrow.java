// Stand-in for the Bukkit server's arrow entity, with the entity that shot it.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class StandinArrow extends StandinEntity implements Arrow {
	private final LivingEntity shooter;

	public StandinArrow(StandinWorld world, Location location, LivingEntity shooter) {
		super(world, location, EntityType.ARROW);
		this.shooter = shooter;
	}

	public LivingEntity getShooter() {
		return shooter;
	}
}

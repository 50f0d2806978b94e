package me.DorbeNia.MoreBows;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Test;

import standin.StandinLiving;

public class AchievementTest extends PluginTest {

	@Before
	public void setUp() throws Exception {
		start(null);
	}

	/**
	 * The lambda hands result to the event; Steve is always the crafter.
	 */
	private void craft(ItemStack result) {
		server.callEvent(new CraftItemEvent(() -> result, steve));
	}

	/**
	 * Builds an item with a display name and exactly one lore line, the form used below for
	 * upgraded bows and the Storm Soul artefact.
	 */
	private ItemStack named(Material type, String name, String lore) {
		ItemStack item = new ItemStack(type);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(Arrays.asList(lore));
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * The killer and last damage cause are set before the 20 damage and the death event, so both
	 * are in place when listeners run; a Player victim gets a PlayerDeathEvent, any other a
	 * EntityDeathEvent, and the drops are copied into a mutable list.
	 */
	private void kill(LivingEntity victim, Player killer, DamageCause cause, ItemStack... drops) {
		((StandinLiving) victim).setKiller(killer);
		victim.setLastDamageCause(new EntityDamageEvent(victim, cause, 20));
		victim.damage(20);
		List<ItemStack> dropped = new ArrayList<ItemStack>(Arrays.asList(drops));
		server.callEvent(victim instanceof Player ? new PlayerDeathEvent((Player) victim, dropped)
				: new EntityDeathEvent(victim, dropped));
	}

	/**
	 * Victims stand on the line y 64, z 0.5; only x varies, and the kills test uses 5, 70 and 80
	 * to reach or miss the distance achievements.
	 */
	private LivingEntity spawn(EntityType type, double x) {
		return (LivingEntity) world.spawnEntity(new Location(world, x, 64, 0.5), type);
	}

	/**
	 * Every hit lands on a new cow at x 5, with projectile cause and the given damage.
	 */
	private void hit(Arrow arrow, double damage) {
		server.callEvent(new EntityDamageByEntityEvent(arrow, spawn(EntityType.COW, 5), DamageCause.PROJECTILE, damage));
	}

	@Test
	public void craftingABowAnArrowAndAnUpgrade() {
		craft(new ItemStack(Material.BOW));
		craft(new ItemStack(Material.BOW));
		craft(new ItemStack(Material.ARROW));
		craft(named(Material.BOW, "Bow", ChatColor.GRAY + "Freeze II"));
		assertEquals(0, heard("Bow Upgrade"));
		craft(named(Material.BOW, "Bow", ChatColor.GRAY + "Lightning I"));
		// Two plain bows still give just one Time to Shoot!
		assertEquals(1, heard("Time to Shoot!"));
		assertEquals(1, heard("Ammunition"));
		assertEquals(1, heard("Bow Upgrade"));
	}

	@Test
	public void kills() {
		kill(spawn(EntityType.COW, 5), steve, DamageCause.ENTITY_ATTACK);
		kill(spawn(EntityType.ZOMBIE, 5), steve, DamageCause.ENTITY_ATTACK);
		kill(alex, steve, DamageCause.ENTITY_ATTACK);
		// Melee kills of a cow, a zombie and a player earn none of the kill achievements.
		assertEquals(0, heard("Cow Spiker") + heard("Monster Shooter") + heard("Marksman") + heard("Perfectionist"));
		kill(spawn(EntityType.COW, 5), steve, DamageCause.PROJECTILE);
		kill(spawn(EntityType.COW, 5), steve, DamageCause.PROJECTILE);
		// After two projectile kills of cows, Cow Spiker has been announced once.
		assertEquals(1, heard("Cow Spiker"));
		kill(spawn(EntityType.ZOMBIE, 70), steve, DamageCause.PROJECTILE);
		// A zombie shot at x 70 earns Monster Shooter but not Sniper Duel 2.0; one at x 80 earns
		// Sniper Duel 2.0.
		assertEquals(1, heard("Monster Shooter"));
		assertEquals(0, heard("Sniper Duel 2.0"));
		kill(spawn(EntityType.ZOMBIE, 80), steve, DamageCause.PROJECTILE);
		assertEquals(1, heard("Sniper Duel 2.0"));
		kill(alex, steve, DamageCause.PROJECTILE);
		assertEquals(1, heard("Marksman"));
		assertEquals(0, heard("Instinct") + heard("Self owned"));
		// A projectile kill of a player while the killer is blind earns Instinct; killing himself
		// earns Self owned.
		steve.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 1));
		kill(alex, steve, DamageCause.PROJECTILE);
		assertEquals(1, heard("Instinct"));
		kill(steve, steve, DamageCause.PROJECTILE);
		assertEquals(1, heard("Self owned"));
		// With a bow in Steve's inventory, even a melee kill of Alex earns Perfectionist.
		steve.getInventory().addItem(new ItemStack(Material.BOW));
		kill(alex, steve, DamageCause.ENTITY_ATTACK);
		assertEquals(1, heard("Perfectionist"));
		ItemStack soul = named(Material.BLAZE_POWDER, "Artefact", ChatColor.GOLD + "Storm Soul");
		kill(spawn(EntityType.COW, 5), steve, DamageCause.ENTITY_ATTACK, soul);
		// The unenchanted artefact among the drops earns nothing; after enchantment 19 at level 2
		// is added it earns Soul Taker, even with an arrow dropped first.
		assertEquals(0, heard("Soul Taker"));
		soul.addUnsafeEnchantment(new EnchantmentWrapper(19), 2);
		kill(spawn(EntityType.COW, 5), steve, DamageCause.ENTITY_ATTACK, new ItemStack(Material.ARROW), soul);
		assertEquals(1, heard("Soul Taker"));
	}

	@Test
	public void arrowHits() {
		Arrow arrow = steve.launchProjectile(Arrow.class);
		hit(arrow, 15);
		ticks(100);
		hit(arrow, 15);
		// Hits at tick 0 and after 100 ticks earn nothing with damage 15.
		assertEquals(0, heard("Long Shot") + heard("Unstoppable"));
		ticks(1);
		hit(arrow, 15);
		// One more tick, 101 in all, and the same arrow earns Long Shot.
		assertEquals(1, heard("Long Shot"));
		hit(steve.launchProjectile(Arrow.class), 16);
		// A new arrow with damage 16 earns Unstoppable where 15 did not.
		assertEquals(1, heard("Unstoppable"));
		Arrow poof = steve.launchProjectile(Arrow.class);
		poof.setMetadata("disappearance", new FixedMetadataValue(plugin, true));
		hit(poof, 1);
		Arrow freeze = steve.launchProjectile(Arrow.class);
		freeze.setMetadata("freeze", new FixedMetadataValue(plugin, true));
		hit(freeze, 1);
		// An arrow tagged disappearance earns Poof! and one tagged freeze earns Winter Time, even
		// at damage 1.
		assertEquals(1, heard("Poof!"));
		assertEquals(1, heard("Winter Time"));
		server.callEvent(new EntityCombustByEntityEvent(arrow, spawn(EntityType.COW, 5)));
		server.callEvent(new EntityCombustByEntityEvent(arrow, spawn(EntityType.COW, 5)));
		// Two arrow-caused fires give one Make it burn!
		assertEquals(1, heard("Make it burn!"));
	}

	@Test
	public void every500thShotOfAPlayerIsAnnounced() {
		// Shots are counted per player: this one shot plus 499 below gives Alex his 500th, while
		// Steve needs 500 of his own.
		shoot(alex);
		for (int i = 0; i < 499; i++) {
			shoot(steve);
		}
		assertEquals(0, heard("500 Shots."));
		shoot(steve);
		assertEquals(1, heard("500 Shots."));
		for (int i = 0; i < 498; i++) {
			shoot(alex);
		}
		// At 499 shots Alex has read only Steve's announcement.
		assertEquals(1, alex.chat.size());
		shoot(alex);
		// The achiever also hears his own broadcast, with his name in it.
		assertEquals(ChatColor.YELLOW + "Alex" + ChatColor.WHITE + " has just earned the Morebows achievement "
				+ ChatColor.GREEN + "[500 Shots.]", last(alex));
	}

	@Test
	public void shootingTheMoon() {
		server.callEvent(new EntityCombustByEntityEvent(steve.launchProjectile(Arrow.class), spawn(EntityType.COW, 5)));
		look(steve, 90, -86.4f);
		world.setTime(6000);
		// At time 6000 the arrow keeps its normal speed.
		assertMoonShot(1);
		world.setTime(18000);
		// At time 18000, facing yaw -90, there is still no boost.
		look(steve, -90, -86.4f);
		assertMoonShot(1);
		look(steve, 90, -86.4f);
		// Stone at 0, 67, 0 stops the boost even at night facing yaw 90.
		block(0, 67, 0).setType(Material.STONE);
		assertMoonShot(1);
		assertEquals(0, heard("One small Step"));
		block(0, 67, 0).setType(Material.AIR);
		// Night, yaw 90, pitch -86.4 and air at 0, 67, 0 give five times the look direction, along
		// with One small Step.
		assertMoonShot(5);
		assertEquals(1, heard("One small Step"));
	}

	// the arrow flies times the look direction
	private void assertMoonShot(int times) {
		// Each call fires a new shot event, so every check also adds one to Steve's shot count.
		assertVector(steve.getLocation().getDirection(), times, shoot(steve).getProjectile().getVelocity());
	}
}

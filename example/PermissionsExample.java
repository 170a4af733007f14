/*
 * Starts the permissions application, takes its services from the Spring context and builds a
 * small permission setup: two actions, a resource type offering both, a group with one member, and
 * a type-wide grant that permits one action and prohibits the other. It then reads back the type,
 * the group's members and the group's grants and prints them. Each step uses ids returned by the
 * step before, so the calls must run in this order.
 */
import com.valdetra.permissions.PermissionsApplication;
import com.valdetra.permissions.dto.Action;
import com.valdetra.permissions.dto.ActionGroupResourceUser;
import com.valdetra.permissions.dto.Group;
import com.valdetra.permissions.dto.ResourceType;
import com.valdetra.permissions.dto.Status;
import com.valdetra.permissions.dto.UserGroup;
import com.valdetra.permissions.service.ActionGroupResourceUserService;
import com.valdetra.permissions.service.ActionService;
import com.valdetra.permissions.service.GroupService;
import com.valdetra.permissions.service.ResourceTypeService;
import com.valdetra.permissions.service.UserGroupService;
import java.util.Arrays;
import java.util.Map;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Uses the module as a caller would: two actions, a resource type with them, a group with one
 * member and a grant for the group, then prints what the reads give back.
 */
public class PermissionsExample {

  public static void main(final String[] args) throws Exception {
    // Try-with-resources closes the context, and with it the application, once the prints are
    // done.
    try (ConfigurableApplicationContext context = SpringApplication.run(PermissionsApplication.class, args)) {
      ActionService actions = context.getBean(ActionService.class);
      ResourceTypeService resourceTypes = context.getBean(ResourceTypeService.class);
      GroupService groups = context.getBean(GroupService.class);
      UserGroupService members = context.getBean(UserGroupService.class);
      ActionGroupResourceUserService grants = context.getBean(ActionGroupResourceUserService.class);

      // The time suffix keeps action and resource-type names unique across runs, since the tests
      // show that a second add with the same type is refused.
      String suffix = "-" + System.currentTimeMillis();
      long read = actions.addAction(Action.builder().type("read" + suffix).build());
      long write = actions.addAction(Action.builder().type("write" + suffix).build());
      long document = resourceTypes.addResourceType(ResourceType.builder()
          .type("document" + suffix).actionIds(Arrays.asList(read, write)).build());
      long editors = groups.addGroup(Group.builder().name("editors" + suffix).build());
      members.addUserGroup(UserGroup.builder().groupId(editors).userId(42).build());
      // No resource id is set, so the grant covers every resource of the type; read maps to
      // PERMITTED and write to PROHIBITED.
      grants.updateActionGroupResourceUser(ActionGroupResourceUser.builder().groupId(editors)
          .resourceTypeId(document).actions(Map.of(read, Status.PERMITTED, write, Status.PROHIBITED)).build());

      ResourceType type = resourceTypes.getResourceType(document);
      System.out.println("resource type " + type.getType() + " with actions " + type.getActionIds());
      for (UserGroup member : members.getAllByGroupId(editors)) {
        System.out.println("group " + editors + " has user " + member.getUserId());
      }
      for (ActionGroupResourceUser grant : grants.getAllByGroupId(editors)) {
        System.out.println("group " + editors + " on type " + grant.getResourceTypeId() + ": " + grant.getActions());
      }
    }
  }
}

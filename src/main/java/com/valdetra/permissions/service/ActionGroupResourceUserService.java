/*
 * Stores and reads per-action permission statuses for a user or a group on a resource type, either
 * for the whole type (no resource id) or for one resource id. Each stored row links one action,
 * one status value and one resource type to a user id or a group, so a DTO whose actions map holds
 * several action ids is spread over several rows on write and rebuilt by grouping rows on read.
 * The update method finds the rows matching the DTO's owner and scope, then inserts, updates or
 * deletes them; the list readers group one owner's rows by resource type and resource id, and the
 * single readers wrap one row for one action. Failures surface as PermissionsException carrying a
 * code, and the update rolls back when one escapes.
 */
package com.valdetra.permissions.service;

import com.valdetra.permissions.dto.ActionGroupResourceUser;
import com.valdetra.permissions.dto.PermissionsException;
import com.valdetra.permissions.dto.Status;
import com.valdetra.permissions.entity.ActionEntity;
import com.valdetra.permissions.entity.ActionGroupResourceUserEntity;
import com.valdetra.permissions.repository.ActionGroupResourceUserRepository;
import com.valdetra.permissions.repository.ActionRepository;
import com.valdetra.permissions.repository.GroupRepository;
import com.valdetra.permissions.repository.ResourceTypeRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds no state besides the injected repositories, so separate calls share nothing but the
 * database.
 */
@Service
public class ActionGroupResourceUserService {

    /**
     * Repositories are field-injected by Spring: the first holds the permission rows, and the
     * action, group and resource type repositories are used to check that referenced rows exist
     * and to obtain references to them for new rows.
     */
    @Autowired
    private ActionGroupResourceUserRepository actionGroupResourceUserRepository;
    @Autowired
    private ResourceTypeRepository resourceTypeRepository;
    @Autowired
    private ActionRepository actionRepository;

    @Autowired
    private GroupRepository groupRepository;


    /**
     * Adds or updates the action statuses of a user or group for a resource type,
     * optionally restricted to a single resource id.
     */
    @Transactional(rollbackFor = PermissionsException.class)
    public void updateActionGroupResourceUser(ActionGroupResourceUser actionGroupResourceUser) throws PermissionsException {
        // rollbackFor makes Spring roll back when a PermissionsException escapes, even if it is a
        // checked exception, so a missing action found partway through the new-action loop also
        // undoes the status updates saved earlier in the same call.
        try {
            //First we should search all action group user with the data.
            List<ActionGroupResourceUserEntity> actionGroupResourceUserEntities = new ArrayList<>();
            // A group id of 0 means the DTO belongs to a user; any other group id selects the
            // group lookup, even if a user id is also set. A null resource id matches only
            // type-wide rows, never rows for a specific resource, and a non-null one matches only
            // rows for that resource.
            if (actionGroupResourceUser.getGroupId() == 0) {
                if (actionGroupResourceUser.getResourceId() == null) {
                    actionGroupResourceUserEntities = actionGroupResourceUserRepository.findAllByUserIdAndResourceTypeEntityIdAndResourceIdIsNull
                            (actionGroupResourceUser.getUserId(), actionGroupResourceUser.getResourceTypeId());
                } else {
                    actionGroupResourceUserEntities = actionGroupResourceUserRepository.findAllByUserIdAndResourceTypeEntityIdAndResourceId
                            (actionGroupResourceUser.getUserId(), actionGroupResourceUser.getResourceTypeId(), actionGroupResourceUser.getResourceId());

                }
            } else {
                if (actionGroupResourceUser.getResourceId() == null) {
                    actionGroupResourceUserEntities = actionGroupResourceUserRepository.findAllByGroupEntityIdAndResourceTypeEntityIdAndResourceIdIsNull
                            (actionGroupResourceUser.getGroupId(), actionGroupResourceUser.getResourceTypeId());

                } else {
                    actionGroupResourceUserEntities = actionGroupResourceUserRepository.findAllByGroupEntityIdAndResourceTypeEntityIdAndResourceId
                            (actionGroupResourceUser.getGroupId(), actionGroupResourceUser.getResourceTypeId(), actionGroupResourceUser.getResourceId());

                }
            }
            //if it is for new data here we will add one.
            if (actionGroupResourceUserEntities.size() == 0) {
                // Validation runs here, before the UNSET check, so an unknown resource type, a
                // resource id of 0 or an unknown action throws even when nothing would be saved.
                List<ActionGroupResourceUserEntity> actionGroupResourceUserEntityList = createActionGroupResourceUserEntity(actionGroupResourceUser);
                //if they are all UNSET we don't want to save them

                Set<Status> statuses = new HashSet<>(actionGroupResourceUser.getActions().values());
                // Saving is skipped only when the request's distinct statuses are exactly {UNSET}.
                // Example: {1: UNSET, 2: UNSET} gives the set {UNSET} of size 1, so nothing is
                // stored; {1: UNSET, 2: s} gives size 2, so both rows are stored, the UNSET one
                // included. An empty actions map gives size 0 and saves an empty list.
                if (!(statuses.size() == 1 && statuses.contains(Status.UNSET))) {
                    actionGroupResourceUserRepository.saveAll(actionGroupResourceUserEntityList);
                }
            }
            //this data should be update.
            else {
                //true when every requested status is UNSET, so the existing rows are deleted.
                boolean allUnset = false;
                // Collects the action id of every existing row, including rows whose action is
                // absent from the request, so those rows are neither changed nor added again
                // below.
                List<Long> existActions = new ArrayList<>();

                //if all of the requested statuses are unset we just delete the existing data.
                Set<Status> statuses = new HashSet<>(actionGroupResourceUser.getActions().values());
                // When every requested status is UNSET, all rows found for the owner and scope are
                // deleted, not only the requested action ids. Example: stored actions 1, 2 and 3
                // with a request of {1: UNSET} removes all three rows.
                if ((statuses.size() == 1 && statuses.contains(Status.UNSET))) {
                    allUnset = true;
                }
                //This loop updates the statuses of the existing actions and remembers their ids.
                else {

                    for (ActionGroupResourceUserEntity actionGroupResourceUserEntity : actionGroupResourceUserEntities) {
                        // Only rows whose action id is a key in the request get a new status,
                        // stored as the enum's value. An UNSET inside a mixed request is stored
                        // like any other status rather than deleted. Example: stored rows for
                        // actions 1 and 2 with a request of {2: s, 3: t} sets row 2 to s, leaves
                        // row 1 as it was, and action 3 is added in the loop below.
                        if (actionGroupResourceUser.getActions().get(actionGroupResourceUserEntity.getActionEntity().getId()) != null) {
                            actionGroupResourceUserEntity.setStatus(actionGroupResourceUser.
                                    getActions().get(actionGroupResourceUserEntity.getActionEntity().getId()).value);
                            actionGroupResourceUserRepository.save(actionGroupResourceUserEntity);
                        }
                        existActions.add(actionGroupResourceUserEntity.getActionEntity().getId());

                    }
                }
                //this is for delete the unset data, otherwise the new actions are added.
                if (allUnset) {
                    // Deletes the list fetched above, so the same owner and scope filter used for
                    // the lookup decides which rows go.
                    actionGroupResourceUserRepository.deleteAll(actionGroupResourceUserEntities);
                } else {
                    //now we should also find the actions that do not exist in existActions and add them.
                    // so here is the new data.
                    List<Long> newActionIds = actionGroupResourceUser.getActions().keySet().stream()
                            .filter(f -> !existActions.contains(f)).collect(Collectors.toList());
                    //in this part we want to add new data.
                    for (Long newAction : newActionIds) {
                        // Each new action id is checked with findById because getOne below only
                        // returns a lazy reference and does not check existence. A missing id
                        // throws code 0100322, and the rollback also undoes the updates made
                        // above.
                        Optional<ActionEntity> actionEntity = actionRepository.findById(newAction);
                        if (!actionEntity.isPresent()) {
                            throw new PermissionsException("0100322", "The new actionEntity does not exist. Can't update.");
                        }
                        ActionGroupResourceUserEntity actionGroupResourceUserEntity = new ActionGroupResourceUserEntity();
                        // A null resource id leaves the new row type-wide, matching the scope of
                        // the rows looked up for this call.
                        if (actionGroupResourceUser.getResourceId() != null) {
                            actionGroupResourceUserEntity.setResourceId(actionGroupResourceUser.getResourceId());
                        }
                        // Here the user id is left unset when it is 0, whereas
                        // createActionGroupResourceUserEntity copies it as given.
                        if (actionGroupResourceUser.getUserId() != 0) {
                            actionGroupResourceUserEntity.setUserId(actionGroupResourceUser.getUserId());
                        }
                        actionGroupResourceUserEntity.setActionEntity(actionRepository.getOne(newAction));
                        actionGroupResourceUserEntity.setStatus(actionGroupResourceUser.getActions().get(newAction).value);
                        // The group reference is attached only for a non-zero group id, matching
                        // the group/user choice made in the lookup.
                        if (actionGroupResourceUser.getGroupId() != 0) {
                            actionGroupResourceUserEntity.setGroupEntity(groupRepository.getOne(actionGroupResourceUser.getGroupId()));
                        }
                        // The resource type is taken as a reference without an existence check in
                        // this path; only the create path checks it with findById.
                        actionGroupResourceUserEntity.setResourceTypeEntity(resourceTypeRepository.getOne(actionGroupResourceUser.getResourceTypeId()));
                        actionGroupResourceUserRepository.save(actionGroupResourceUserEntity);
                    }
                }

            }

        } catch (PermissionsException pe) {
            // PermissionsException is rethrown unchanged so its specific code, such as 0100322 or
            // 1000081, reaches the caller; any other failure, such as a repository error, is
            // wrapped with code 0110017 and the cause.
            throw pe;
        } catch (Exception ex) {
            throw new PermissionsException("0110017", "Something is wrong. Can't add actionGroupResourceUser.", ex);
        }
    }

    /**
     * Returns one DTO per distinct scope among the user's rows: one per resource type for
     * type-wide rows and one per resource type and resource id pair for resource-specific rows.
     * Each DTO's actions map gathers the statuses of all rows in that scope.
     */
    @Transactional
    public List<ActionGroupResourceUser> getAllByUserId(long userId) throws PermissionsException {
        try {
            // Resource-specific DTOs are keyed by "typeId:resourceId" and type-wide DTOs by the
            // type id alone, kept in separate maps. Example: rows (type 7, no resource, action 1),
            // (type 7, no resource, action 2) and (type 7, resource 42, action 1) give the key "7"
            // with actions {1, 2} and the key "7:42" with actions {1}.
            Map<String, ActionGroupResourceUser> actionGroupResourceUserMap = new HashMap<>();
            Map<String, ActionGroupResourceUser> actionGroupUserMap = new HashMap<>();

            for (ActionGroupResourceUserEntity actionGroupResourceUserEntity : actionGroupResourceUserRepository.findAllByUserId(userId)) {
                if (actionGroupResourceUserEntity.getResourceId() == null) {
                    if (actionGroupUserMap.containsKey("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId())) {
                        ActionGroupResourceUser actionGroupResourceUser = actionGroupUserMap.get("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId());
                        // The stored status value is turned back into a Status via Status.getEnum.
                        // If two rows in one scope share an action id, the later row in iteration
                        // order overwrites the earlier one's status.
                        actionGroupResourceUser.getActions().put(actionGroupResourceUserEntity.getActionEntity().getId(), Status.getEnum(actionGroupResourceUserEntity.getStatus()));
                        actionGroupUserMap.put("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId(), actionGroupResourceUser);
                    } else {
                        // The first row of a scope creates the DTO; its resource id is null here
                        // because this branch handles only type-wide rows.
                        Map<Long, Status> map = new HashMap<>();
                        map.put(actionGroupResourceUserEntity.getActionEntity().getId(), Status.getEnum(actionGroupResourceUserEntity.getStatus()));
                        ActionGroupResourceUser actionGroupResourceUser = new ActionGroupResourceUser();
                        actionGroupResourceUser.setUserId(userId);
                        actionGroupResourceUser.setResourceId(actionGroupResourceUserEntity.getResourceId());
                        actionGroupResourceUser.setResourceTypeId(actionGroupResourceUserEntity.getResourceTypeEntity().getId());
                        actionGroupResourceUser.setActions(map);
                        actionGroupUserMap.put("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId(), actionGroupResourceUser);
                    }
                } else {
                    if (actionGroupResourceUserMap.containsKey("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId() + ":" + actionGroupResourceUserEntity.getResourceId())) {
                        ActionGroupResourceUser actionGroupResourceUser = actionGroupResourceUserMap.get("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId() + ":" + actionGroupResourceUserEntity.getResourceId());
                        actionGroupResourceUser.getActions().put(actionGroupResourceUserEntity.getActionEntity().getId(), Status.getEnum(actionGroupResourceUserEntity.getStatus()));
                        actionGroupResourceUserMap.put("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId() + ":" + actionGroupResourceUserEntity.getResourceId(), actionGroupResourceUser);
                    } else {
                        // A new DTO for a resource-specific scope copies the row's resource id, so
                        // each "typeId:resourceId" entry names exactly one resource.
                        Map<Long, Status> map = new HashMap<>();
                        map.put(actionGroupResourceUserEntity.getActionEntity().getId(), Status.getEnum(actionGroupResourceUserEntity.getStatus()));
                        ActionGroupResourceUser actionGroupResourceUser = new ActionGroupResourceUser();
                        actionGroupResourceUser.setUserId(userId);
                        actionGroupResourceUser.setResourceId(actionGroupResourceUserEntity.getResourceId());
                        actionGroupResourceUser.setResourceTypeId(actionGroupResourceUserEntity.getResourceTypeEntity().getId());
                        actionGroupResourceUser.setActions(map);
                        actionGroupResourceUserMap.put("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId() + ":" + actionGroupResourceUserEntity.getResourceId(), actionGroupResourceUser);
                    }
                }
            }
            // Resource-specific DTOs come first and type-wide ones after; within each part the
            // order follows HashMap iteration, so it is unspecified. No rows gives an empty list.
            List<ActionGroupResourceUser> actionGroupResourceUsers = new ArrayList<>(actionGroupResourceUserMap.values());
            actionGroupResourceUsers.addAll(actionGroupUserMap.values());
            return actionGroupResourceUsers;
        } catch (Exception ex) {
            // Any failure, including a missing resource type or action on a row, is wrapped with
            // code 100001.
            throw new PermissionsException("100001", "Something is wrong.", ex);
        }
    }

    /**
     * Groups the group's rows exactly as getAllByUserId does, but each DTO gets the group id and
     * its user id is not set.
     */
    @Transactional
    public List<ActionGroupResourceUser> getAllByGroupId(long groupId) throws PermissionsException {
        try {
            Map<String, ActionGroupResourceUser> actionGroupResourceUserMap = new HashMap<>();
            Map<String, ActionGroupResourceUser> actionGroupUserMap = new HashMap<>();

            // The same two key shapes apply: the type id alone for type-wide rows and
            // "typeId:resourceId" for rows tied to one resource.
            for (ActionGroupResourceUserEntity actionGroupResourceUserEntity : actionGroupResourceUserRepository.findAllByGroupEntityId(groupId)) {
                if (actionGroupResourceUserEntity.getResourceId() == null) {
                    if (actionGroupUserMap.containsKey("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId())) {
                        ActionGroupResourceUser actionGroupResourceUser = actionGroupUserMap.get("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId());
                        actionGroupResourceUser.getActions().put(actionGroupResourceUserEntity.getActionEntity().getId(), Status.getEnum(actionGroupResourceUserEntity.getStatus()));
                        actionGroupUserMap.put("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId(), actionGroupResourceUser);
                    } else {
                        Map<Long, Status> map = new HashMap<>();
                        map.put(actionGroupResourceUserEntity.getActionEntity().getId(), Status.getEnum(actionGroupResourceUserEntity.getStatus()));
                        ActionGroupResourceUser actionGroupResourceUser = new ActionGroupResourceUser();
                        actionGroupResourceUser.setGroupId(groupId);
                        actionGroupResourceUser.setResourceId(actionGroupResourceUserEntity.getResourceId());
                        actionGroupResourceUser.setResourceTypeId(actionGroupResourceUserEntity.getResourceTypeEntity().getId());
                        actionGroupResourceUser.setActions(map);
                        actionGroupUserMap.put("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId(), actionGroupResourceUser);
                    }
                } else {
                    if (actionGroupResourceUserMap.containsKey("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId() + ":" + actionGroupResourceUserEntity.getResourceId())) {
                        ActionGroupResourceUser actionGroupResourceUser = actionGroupResourceUserMap.get("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId() + ":" + actionGroupResourceUserEntity.getResourceId());
                        actionGroupResourceUser.getActions().put(actionGroupResourceUserEntity.getActionEntity().getId(), Status.getEnum(actionGroupResourceUserEntity.getStatus()));
                        actionGroupResourceUserMap.put("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId() + ":" + actionGroupResourceUserEntity.getResourceId(), actionGroupResourceUser);
                    } else {
                        Map<Long, Status> map = new HashMap<>();
                        map.put(actionGroupResourceUserEntity.getActionEntity().getId(), Status.getEnum(actionGroupResourceUserEntity.getStatus()));
                        ActionGroupResourceUser actionGroupResourceUser = new ActionGroupResourceUser();

                        actionGroupResourceUser.setGroupId(groupId);
                        actionGroupResourceUser.setResourceId(actionGroupResourceUserEntity.getResourceId());
                        actionGroupResourceUser.setResourceTypeId(actionGroupResourceUserEntity.getResourceTypeEntity().getId());
                        actionGroupResourceUser.setActions(map);
                        actionGroupResourceUserMap.put("" + actionGroupResourceUserEntity.getResourceTypeEntity().getId() + ":" + actionGroupResourceUserEntity.getResourceId(), actionGroupResourceUser);
                    }
                }
            }
            // Resource-specific DTOs precede type-wide ones, each part in HashMap order.
            List<ActionGroupResourceUser> actionGroupResourceUsers = new ArrayList<>(actionGroupResourceUserMap.values());
            actionGroupResourceUsers.addAll(actionGroupUserMap.values());
            return actionGroupResourceUsers;
        } catch (Exception ex) {
            throw new PermissionsException("100001", "Something is wrong.", ex);
        }
    }

    /**
     * Returns null when the group has no type-wide row for this action and resource type;
     * otherwise the first matching row is wrapped in a DTO whose actions map holds only actionId.
     * The repository is called twice with the same arguments, once for the check and once for the
     * value, and takes them in the order group, action, resource type.
     */
    @Transactional
    public ActionGroupResourceUser getByGroupIdAndResourceTypeIdAndActionId(long groupId, long resourceTypeId, long actionId) throws PermissionsException {
        try {
            if (actionGroupResourceUserRepository.findFirstByGroupEntityIdAndActionEntityIdAndResourceTypeEntityIdAndResourceIdIsNull(groupId, actionId, resourceTypeId) == null) {
                return null;
            } else {
                List<Long> idList = new ArrayList<>();
                idList.add(actionId);
                return createActionGroupResourceUser(actionGroupResourceUserRepository.findFirstByGroupEntityIdAndActionEntityIdAndResourceTypeEntityIdAndResourceIdIsNull
                        (groupId, actionId, resourceTypeId), idList);
            }
        } catch (Exception ex) {
            throw new PermissionsException("100001", "Something is wrong.", ex);
        }
    }

    /**
     * Same as the group variant but for a user's type-wide row: null when none matches, otherwise
     * a DTO holding only this action's status. The repository takes user, action, then resource
     * type.
     */
    @Transactional
    public ActionGroupResourceUser getByUserIdAndResourceTypeIdAndActionId(long userId, long resourceTypeId, long actionId) throws PermissionsException {
        try {
            if (actionGroupResourceUserRepository.findFirstByUserIdAndActionEntityIdAndResourceTypeEntityIdAndResourceIdIsNull
                    (userId, actionId, resourceTypeId) == null) {
                return null;
            } else {
                List<Long> idList = new ArrayList<>();
                idList.add(actionId);
                return createActionGroupResourceUser(actionGroupResourceUserRepository
                        .findFirstByUserIdAndActionEntityIdAndResourceTypeEntityIdAndResourceIdIsNull(userId, actionId, resourceTypeId), idList);

            }
        } catch (Exception ex) {
            throw new PermissionsException("100001", "Something is wrong.", ex);
        }
    }

    /**
     * Matches only the row for this exact resource id, never a type-wide row, so a type-wide grant
     * alone yields null here. The repository takes resource, user, action, then resource type.
     */
    @Transactional
    public ActionGroupResourceUser getByUserIdAndResourceIdAndResourceTypeIdAndActionId(long userId, long resourceId, long resourceTypeId, long actionId) throws PermissionsException {
        try {
            if (actionGroupResourceUserRepository.findFirstByResourceIdAndUserIdAndActionEntityIdAndResourceTypeEntityId(resourceId, userId, actionId, resourceTypeId) == null) {
                return null;
            } else {
                List<Long> idList = new ArrayList<>();
                idList.add(actionId);
                return createActionGroupResourceUser(actionGroupResourceUserRepository
                        .findFirstByResourceIdAndUserIdAndActionEntityIdAndResourceTypeEntityId(resourceId, userId, actionId, resourceTypeId), idList);

            }
        } catch (Exception ex) {
            throw new PermissionsException("100001", "Something is wrong.", ex);
        }
    }


    /**
     * Group counterpart of the resource-specific user lookup: null when no row for this resource
     * id exists, otherwise a DTO holding only this action's status.
     */
    @Transactional
    public ActionGroupResourceUser getByGroupIdAndResourceIdAndResourceTypeIdAndActionId(long groupId, long resourceId, long resourceTypeId, long actionId) throws PermissionsException {
        try {
            if (actionGroupResourceUserRepository.findFirstByResourceIdAndGroupEntityIdAndActionEntityIdAndResourceTypeEntityId(resourceId, groupId, actionId, resourceTypeId) == null) {
                return null;
            } else {
                List<Long> idList = new ArrayList<>();
                idList.add(actionId);
                return createActionGroupResourceUser(actionGroupResourceUserRepository
                        .findFirstByResourceIdAndGroupEntityIdAndActionEntityIdAndResourceTypeEntityId(resourceId, groupId, actionId, resourceTypeId), idList);

            }
        } catch (Exception ex) {
            throw new PermissionsException("100001", "Something is wrong.", ex);
        }
    }

    //**********************Private method********************
    private List<ActionGroupResourceUserEntity> createActionGroupResourceUserEntity(ActionGroupResourceUser actionGroupResourceUser) throws PermissionsException {
        // Checks run in the order resource type, resource id, then each action, and the first
        // failure throws code 1000081, so the caller gets either a complete list or an exception
        // and nothing is saved here.
        if (!resourceTypeRepository.findById(actionGroupResourceUser.getResourceTypeId()).isPresent()) {
            throw new PermissionsException("1000081", "this resource type not exist!!!!!!!!!!!");
        }
        // Null means type-wide and is allowed; a resource id of exactly 0 is rejected.
        if(actionGroupResourceUser.getResourceId()!=null && actionGroupResourceUser.getResourceId()==0){
            throw new PermissionsException("1000081", "this resource id is not valid!!!!!!!!!!!");
        }
        List<ActionGroupResourceUserEntity> actionGroupResourceUserEntityList = new ArrayList<>();
        // Builds one unsaved entity per action key, in the map's iteration order; an empty actions
        // map yields an empty list.
        for (long actionId : actionGroupResourceUser.getActions().keySet()) {
            if (!actionRepository.findById(actionId).isPresent()) {
                throw new PermissionsException("1000081", "this action not exist!!!!!!!!!!!");
            }
            ActionGroupResourceUserEntity actionGroupResourceUserEntity = new ActionGroupResourceUserEntity();
            if (actionGroupResourceUser.getResourceId() != null) {
                actionGroupResourceUserEntity.setResourceId(actionGroupResourceUser.getResourceId());
            }
            // The user id is copied as given, including 0 when the DTO is for a group.
            actionGroupResourceUserEntity.setUserId(actionGroupResourceUser.getUserId());
            // getOne only supplies a reference; the findById check just above is what ensures the
            // action exists.
            actionGroupResourceUserEntity.setActionEntity(actionRepository.getOne(actionId));
            actionGroupResourceUserEntity.setStatus(actionGroupResourceUser.getActions().get(actionId).value);
            if (actionGroupResourceUser.getGroupId() != 0) {
                actionGroupResourceUserEntity.setGroupEntity(groupRepository.getOne(actionGroupResourceUser.getGroupId()));
            }
            actionGroupResourceUserEntity.setResourceTypeEntity(resourceTypeRepository.getOne(actionGroupResourceUser.getResourceTypeId()));
            actionGroupResourceUserEntityList.add(actionGroupResourceUserEntity);
        }
        return actionGroupResourceUserEntityList;
    }

    /**
     * Builds a DTO from a single row, carrying that row's resource id (null for type-wide rows),
     * its resource type id, its user id and group id where the row has them, and an actions map
     * that gives each id in actionIds the row's status.
     */
    private ActionGroupResourceUser createActionGroupResourceUser(ActionGroupResourceUserEntity actionGroupResourceUserEntity, List<Long> actionIds) {
        ActionGroupResourceUser actionGroupResourceUser = new ActionGroupResourceUser();
        Map<Long, Status> map = new HashMap<>();
        // Every caller in this class passes a one-element list, so the map has a single entry;
        // with more ids, each would get the same status because only one row is read.
        actionIds.forEach(actionId -> map.put(actionId, Status.getEnum(actionGroupResourceUserEntity.getStatus())));
        actionGroupResourceUser.setActions(map);
        // User and group are copied only when the row has them, so a group row leaves the DTO's
        // user id at its default and a user row leaves the group id at its default.
        if (actionGroupResourceUserEntity.getUserId() != null) {
            actionGroupResourceUser.setUserId(actionGroupResourceUserEntity.getUserId());
        }
        if (actionGroupResourceUserEntity.getGroupEntity() != null) {
            actionGroupResourceUser.setGroupId(actionGroupResourceUserEntity.getGroupEntity().getId());
        }
        // Copied even when null, which marks the DTO as type-wide.
        actionGroupResourceUser.setResourceId(actionGroupResourceUserEntity.getResourceId());
        actionGroupResourceUser.setResourceTypeId(actionGroupResourceUserEntity.getResourceTypeEntity().getId());
        return actionGroupResourceUser;
    }
}

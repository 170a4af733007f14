/*
 * Manages resource types and their links to actions, using both ResourceTypeRepository and
 * ActionRepository. Adds and updates look up every requested action id in ActionRepository, and
 * the whole transaction is rolled back if any id is unknown. Updates reconcile the stored action
 * set against the requested ids by removing and adding only the difference. Reads return
 * ResourceType DTOs that carry both the linked action ids and full Action DTOs. checkOrUpdate does
 * the same reconciliation, keyed by action type names instead of ids.
 */
package com.valdetra.permissions.service;

import com.valdetra.permissions.dto.Action;
import com.valdetra.permissions.dto.PermissionsException;
import com.valdetra.permissions.dto.ResourceType;
import com.valdetra.permissions.entity.ActionEntity;
import com.valdetra.permissions.entity.ResourceTypeEntity;
import com.valdetra.permissions.repository.ActionRepository;
import com.valdetra.permissions.repository.ResourceTypeRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResourceTypeService {

    @Autowired
    private ResourceTypeRepository resourceTypeRepository;
    @Autowired
    private ActionRepository actionRepository;

    /**
     * rollbackFor also covers PermissionsException, so an unknown action id found partway through
     * the loop undoes the links already set.
     */
    @Transactional(rollbackFor = PermissionsException.class)
    public long addResourceType(ResourceType resourceType) throws PermissionsException {
        try {
            ResourceTypeEntity resourceTypeEntity = createResourceTypeEntity(resourceType);
            Set<ActionEntity> actionEntities = new HashSet<>();
            // Each action is loaded and linked from both sides: the action gets this resource
            // type, and the collected set becomes the resource type's actions. A null id list
            // throws inside the loop and is wrapped as "0110017". An empty list saves a type with
            // no actions.
            for (long actionId : resourceType.getActionIds()) {
                Optional<ActionEntity> foundActionEntity = actionRepository.findById(actionId);
                if (foundActionEntity.isPresent()) {
                    ActionEntity actionEntity = foundActionEntity.get();
                    actionEntity.addResourceTypeEntity(resourceTypeEntity);
                    actionEntities.add(actionEntity);
                } else {
                    throw new PermissionsException("0100158", "The given actionEntity does not exist. Can't add resourceType.");
                }
            }
            resourceTypeEntity.setActionEntities(actionEntities);

            return resourceTypeRepository.save(resourceTypeEntity).getId();
        } catch (PermissionsException e) {
            throw e;
        } catch (Exception e) {
            throw new PermissionsException("0110017", "Something is wrong. Can't add resourceType.", e);
        }
    }

    /**
     * Updates the {@link ResourceTypeEntity} and removes actions from resourceType if it is necessary.
     */
    @Transactional(rollbackFor = PermissionsException.class)
    public void updateResourceType(ResourceType resourceType) throws PermissionsException {
        try {
            if (!resourceTypeRepository.findById(resourceType.getId()).isPresent()) {
                throw new PermissionsException("0110017", "resourceType with this id not exist.");
            }
            ResourceTypeEntity resourceTypeEntity = resourceTypeRepository.findById(resourceType.getId()).get();

            resourceTypeEntity.setType(resourceType.getType());
            resourceTypeEntity.setDescription(resourceType.getDescription());
            List<ActionEntity> actionEntities = new ArrayList<>();
            // The actions to drop are collected into a separate list before removeAll, so the set
            // is not changed while it is being iterated. Example: stored actions {1, 2, 3} and
            // requested ids [2, 4] drop 1 and 3, leaving {2}.
            for (ActionEntity actionEntity : resourceTypeEntity.getActionEntities()) {
                if (!resourceType.getActionIds().contains(actionEntity.getId()))
                    actionEntities.add(actionEntity);
            }
            resourceTypeEntity.getActionEntities().removeAll(actionEntities);

            List<Long> existActionIds = resourceTypeEntity.getActionEntities().stream()
                    .map(ActionEntity::getId)
                    .collect(Collectors.toList());
            // Continuing the example, existActionIds is [2], so newActionIds is [4]. Action 4 is
            // loaded and added, giving {2, 4}. An unknown id here throws "0100322", and the
            // rollback also discards the type and description changes.
            List<Long> newActionIds = resourceType.getActionIds().stream()
                    .filter(f -> !existActionIds.contains(f))
                    .collect(Collectors.toList());
            for (Long newAction : newActionIds) {
                Optional<ActionEntity> actionEntity = actionRepository.findById(newAction);
                if (actionEntity.isPresent()) {
                    resourceTypeEntity.addActionEntity(actionEntity.get());
                } else {
                    throw new PermissionsException("0100322", "The new actionEntity does not exist. Can't update.");
                }
            }
            resourceTypeRepository.save(resourceTypeEntity);
        } catch (PermissionsException e) {
            throw e;
        } catch (Exception e) {
            throw new PermissionsException("0110017", "Something is wrong. Can't update resourceType.", e);
        }
    }

    @Transactional(rollbackFor = PermissionsException.class)
    public void removeResourceType(long resourceTypeId) throws PermissionsException {
        try {
            // Any repository exception from the delete is wrapped with code "0110030".
            resourceTypeRepository.deleteById(resourceTypeId);
        } catch (Exception e) {
            throw new PermissionsException("0110030", "Something is wrong. Can't remove resourceType.", e);
        }
    }

    @Transactional
    public ResourceType getResourceType(long resourceTypeId) throws PermissionsException {
        // There is no try block here, so repository exceptions propagate unwrapped, and a missing
        // id gives "0110017". The by-type overload below returns null instead.
        if (resourceTypeRepository.findById(resourceTypeId).isPresent()) {
            ResourceTypeEntity resourceTypeEntity = resourceTypeRepository.findById(resourceTypeId).get();
            return createResourceType(resourceTypeEntity);
        } else {
            throw new PermissionsException("0110017", "resourceType with this id not exist.");
        }
    }

    @Transactional
    public ResourceType getResourceType(String type) throws PermissionsException {
        ResourceTypeEntity resourceTypeEntity = resourceTypeRepository.findFirstByType(type);
        if (resourceTypeEntity == null) return null;
        return createResourceType(resourceTypeEntity);
    }

    @Transactional
    public List<ResourceType> getAllResourceType() throws PermissionsException {
        try {
            return resourceTypeRepository.findAll().stream().map(this::createResourceType).collect(Collectors.toList());
        } catch (Exception e) {
            throw new PermissionsException("100001", "Something is wrong.", e);
        }
    }

    private ResourceTypeEntity createResourceTypeEntity(ResourceType resourceType) throws PermissionsException {
        if (resourceType.getType() == null)
            throw new PermissionsException("101001", "resourceType must have type.");
        ResourceTypeEntity resourceTypeEntity = new ResourceTypeEntity();
        resourceTypeEntity.setType(resourceType.getType());
        resourceTypeEntity.setDescription(resourceType.getDescription());
        return resourceTypeEntity;
    }

    private ResourceType createResourceType(ResourceTypeEntity resourceTypeEntity) {
        // Both lists are built from the same action set: one holds only the ids, the other holds
        // full Action DTOs.
        return new ResourceType(resourceTypeEntity.getId(), resourceTypeEntity.getType(),
                resourceTypeEntity.getDescription(),
                resourceTypeEntity.getActionEntities().stream().map(ActionEntity::getId).collect(Collectors.toList()),
                resourceTypeEntity.getActionEntities().stream().map(this::createAction).collect(Collectors.toList()));
    }

    private Action createAction(ActionEntity actionEntity) {
        return new Action(actionEntity.getId(), actionEntity.getType(), actionEntity.isNeedResourceId(),
                actionEntity.getDescription());
    }

    @Transactional
    public void checkOrUpdate(String type, String description, List<String> actions) {
        ResourceTypeEntity resourceTypeEntity = resourceTypeRepository.findFirstByType(type);
        List<ActionEntity> actionEntities = actionRepository.findAllByTypeIn(actions);
        if (resourceTypeEntity != null) {
            resourceTypeEntity.setDescription(description);
            // collect first so the set is not modified while it is being streamed
            resourceTypeEntity.getActionEntities().stream()
                    .filter(s -> !actions.contains(s.getType()))
                    .collect(Collectors.toList())
                    .forEach(resourceTypeEntity.getActionEntities()::remove);
            // The lambda below needs an effectively final variable, and resourceTypeEntity is
            // reassigned in the else branch, so a final copy is taken.
            ResourceTypeEntity finalResourceTypeEntity = resourceTypeEntity;
            // The current type names are recomputed for each candidate, so an action added earlier
            // in this stream already counts as present. Example: stored {read, write} with actions
            // [write, delete] first drops read, then adds only delete, giving {write, delete}.
            actionEntities.stream()
                    .filter(s -> !finalResourceTypeEntity.getActionEntities().stream()
                            .map(ActionEntity::getType).collect(Collectors.toList()).contains(s.getType()))
                    .forEach(resourceTypeEntity::addActionEntity);
        } else {
            // A new resource type is linked to every action found for the listed names.
            resourceTypeEntity = new ResourceTypeEntity();
            resourceTypeEntity.setType(type);
            resourceTypeEntity.setDescription(description);
            actionEntities.forEach(resourceTypeEntity::addActionEntity);
        }
        resourceTypeRepository.save(resourceTypeEntity);
    }
}

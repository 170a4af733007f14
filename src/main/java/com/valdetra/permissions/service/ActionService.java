/*
 * Manages action records through ActionRepository: Action DTOs become ActionEntity rows on add and
 * update, entities become DTOs on reads, and removal deletes by id. In the write methods,
 * PermissionsExceptions raised on purpose are caught first and rethrown unchanged, while any other
 * exception is wrapped in a PermissionsException with a code and message. checkOrUpdate is an
 * upsert keyed by type that does no wrapping of its own.
 */
package com.valdetra.permissions.service;

import com.valdetra.permissions.dto.Action;
import com.valdetra.permissions.dto.PermissionsException;
import com.valdetra.permissions.entity.ActionEntity;
import com.valdetra.permissions.repository.ActionRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ActionService {

    @Autowired
    private ActionRepository actionRepository;

    /**
     * rollbackFor makes Spring roll back on PermissionsException as well as on its default runtime
     * exceptions, so a reported failure leaves no partial save. The result is the id the
     * repository assigned on save.
     */
    @Transactional(rollbackFor = PermissionsException.class)
    public long addAction(Action action) throws PermissionsException {
        try {
            ActionEntity actionEntity = createActionEntity(action);
            return actionRepository.save(actionEntity).getId();
        } catch (PermissionsException e) {
            throw e;
        } catch (Exception e) {
            throw new PermissionsException("0110017", "Something is wrong. Can't add action.", e);
        }
    }

    @Transactional(rollbackFor = PermissionsException.class)
    public void updateAction(Action action) throws PermissionsException {
        try {
            // A missing id gives the not-found error, and then type, flag and description are
            // copied onto the stored entity. Code "0110017" covers both this not-found case and
            // wrapped unexpected failures.
            if (!actionRepository.findById(action.getId()).isPresent()) {
                throw new PermissionsException("0110017", "action with this id not exist.");
            }
            ActionEntity actionEntity = actionRepository.findById(action.getId()).get();
            actionEntity.setType(action.getType());
            actionEntity.setNeedResourceId(action.isNeedResourceId());
            actionEntity.setDescription(action.getDescription());
            actionRepository.save(actionEntity);
        } catch (PermissionsException e) {
            throw e;
        } catch (Exception e) {
            throw new PermissionsException("0110017", "Something is wrong. Can't update action.", e);
        }
    }

    @Transactional(rollbackFor = PermissionsException.class)
    public void removeAction(long actionId) throws PermissionsException {
        try {
            // Any exception from the repository delete is wrapped with code "0110030".
            actionRepository.deleteById(actionId);
        } catch (Exception e) {
            throw new PermissionsException("0110030", "Something is wrong. Can't remove action.", e);
        }
    }

    @Transactional
    public Action getAction(long actionId) throws PermissionsException {
            // There is no try block here, so repository exceptions propagate unwrapped, and a
            // missing id throws the not-found PermissionsException.
            if (actionRepository.findById(actionId).isPresent()) {
                ActionEntity actionEntity = actionRepository.findById(actionId).get();
                return createAction(actionEntity);
            } else {
                throw new PermissionsException("0110017", "action with this id not exist.");
            }
    }

    @Transactional
    public Action getAction(String type) throws PermissionsException {
        ActionEntity actionEntity = actionRepository.findFirstByType(type);
        // A type with no row yields null rather than an exception.
        if (actionEntity == null) return null;
        return createAction(actionEntity);
    }

    @Transactional
    public List<Action> getAllAction() throws PermissionsException {
        try {
            return actionRepository.findAll().stream().map(this::createAction).collect(Collectors.toList());
        } catch (Exception e) {
            throw new PermissionsException("100001", "Something is wrong.", e);
        }
    }

    /**
     * Type is the only required field. No id is set, so the save in addAction inserts a new row.
     */
    private ActionEntity createActionEntity(Action action) throws PermissionsException {
        if (action.getType() == null)
            throw new PermissionsException("101001", "action must have type.");
        ActionEntity actionEntity = new ActionEntity();
        actionEntity.setType(action.getType());
        actionEntity.setNeedResourceId(action.isNeedResourceId());
        actionEntity.setDescription(action.getDescription());
        return actionEntity;
    }

    private Action createAction(ActionEntity actionEntity) {
        return new Action(actionEntity.getId(), actionEntity.getType(), actionEntity.isNeedResourceId(), actionEntity.getDescription());
    }

    @Transactional
    public void checkOrUpdate(String type, String description, boolean needResourceId) {
        ActionEntity actionEntity = actionRepository.findFirstByType(type);
        if (actionEntity != null) {
            actionEntity.setDescription(description);
            actionEntity.setNeedResourceId(needResourceId);
        } else {
            actionEntity = new ActionEntity();
            actionEntity.setType(type);
            actionEntity.setDescription(description);
            actionEntity.setNeedResourceId(needResourceId);
        }
        actionRepository.save(actionEntity);
    }

}
